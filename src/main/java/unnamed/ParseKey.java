/*
 * Composite key of a TrackCache, a main flag and a frame string, compared by all three. state and
 * frame must be non-null because equals and hashCode call methods on them.
 */
package unnamed;

public final class ParseKey {
    public final TrackCache state;
    public final boolean main;
    public final String frame;

    public ParseKey(TrackCache state, boolean main, String frame) {
        this.state = state;
        this.main = main;
        this.frame = frame;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ParseKey)) {
            return false;
        }
        ParseKey other = (ParseKey) o;
        return state.equals(other.state) && main == other.main && frame.equals(other.frame);
    }

    @Override
    public int hashCode() {
        // Passes state's hash times 31, together with main, to BooleanHash.hashBoolean, then adds
        // frame's hash.
        int hash = BooleanHash.hashBoolean(state.hashCode() * 31, main);
        return frame.hashCode() + hash;
    }

    @Override
    public String toString() {
        return "ParseKey(state=" + state + ", main=" + main + ", frame=" + frame + ')';
    }
}
