package unnamed;

/** The stop request is skipped; the session's listeners are answered with false. */
public final class Skip extends SessionCommand {
    public final String sessionId;

    public Skip(String sessionId) {
        Preconditions.checkNotNullParameter(sessionId, "sessionId");
        this.sessionId = sessionId;
    }

    @Override
    public final boolean equals(Object other) {
        return this == other || (other instanceof Skip && this.sessionId.equals(((Skip) other).sessionId));
    }

    @Override
    public final int hashCode() {
        return this.sessionId.hashCode();
    }

    @Override
    public final String toString() {
        return "Skip(sessionId=" + this.sessionId + ")";
    }
}
