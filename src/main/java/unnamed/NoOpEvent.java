/*
 * An event carrying one local session id, reported through getName2; equality and hashing use only
 * that id, and toString always prints success=false.
 */
package unnamed;

public final class NoOpEvent extends ViewUtils2 {
    public final String localSessionId;

    public NoOpEvent(final String localSessionId) {
        this.localSessionId = localSessionId;
    }

    @Override
    public final String getName2() {
        return localSessionId;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof NoOpEvent)) return false;
        final NoOpEvent other = (NoOpEvent) o;
        if (!Checks.equal(localSessionId, other.localSessionId)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // The id must be non-null here; example: id "a" gives 97 × 31 + Boolean.hashCode(false)
        // 1237 = 4244.
        int result = localSessionId.hashCode();
        result = 31 * result + Boolean.hashCode(false);
        return result;
    }

    @Override
    public final String toString() {
        return StringFormatter.joinWithString(new StringBuilder("NoOp(localSessionId="), localSessionId, ", success=false)");
    }
}
