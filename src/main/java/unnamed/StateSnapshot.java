package unnamed;

/**
 * A process visibility change: the new visibility, when it changed (wall clock, ms) and its
 * number in the sequence of changes, starting at 1.
 */
public final class StateSnapshot {
    public final ProcessVisibility visibility;
    public final long changedAtMs;
    public final long sequence;

    public StateSnapshot(ProcessVisibility visibility, long changedAtMs, long sequence) {
        Preconditions.checkNotNullParameter(visibility, "visibility");
        this.visibility = visibility;
        this.changedAtMs = changedAtMs;
        this.sequence = sequence;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StateSnapshot)) {
            return false;
        }
        StateSnapshot o = (StateSnapshot) other;
        return visibility == o.visibility && changedAtMs == o.changedAtMs && sequence == o.sequence;
    }

    @Override
    public int hashCode() {
        return (visibility.hashCode() * 31 + Long.hashCode(changedAtMs)) * 31 + Long.hashCode(sequence);
    }

    @Override
    public String toString() {
        return "StateSnapshot(visibility=" + visibility + ", changedAtMs=" + changedAtMs + ", sequence=" + sequence + ")";
    }
}
