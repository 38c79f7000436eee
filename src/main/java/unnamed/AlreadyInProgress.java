/*
 * A GatewayResult carrying the id of a session that is already under way; two results are equal
 * when their session ids match, and the hash follows the same id.
 */
package unnamed;

public final class AlreadyInProgress extends GatewayResult {
    public final String sessionId;

    public AlreadyInProgress(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AlreadyInProgress)) {
            return false;
        }
        AlreadyInProgress other = (AlreadyInProgress) o;
        // The comparison is delegated to Preconditions.areEqual, so this check is the only field
        // that decides equality.
        if (!Preconditions.areEqual(sessionId, other.sessionId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The id must be non-null here, because it is dereferenced directly.
        return sessionId.hashCode();
    }

    @Override
    public final String toString() {
        // The text is built from the prefix, the id and a closing ')'.
        return StringFormats.appendClosing(new StringBuilder("AlreadyInProgress(sessionId="), sessionId, ')');
    }

}
