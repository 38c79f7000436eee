/*
 * Session command that names a non-null local session id and whether to await completion; both
 * fields take part in equals, hashCode and toString.
 */
package unnamed;

public final class JoinSessionState extends SessionCommand {
    public final boolean awaitCompletion;
    public final String localSessionId;

    public JoinSessionState(String localSessionId, boolean bl) {
        Preconditions.checkNotNullParameter(localSessionId, "localSessionId");
        this.localSessionId = localSessionId;
        this.awaitCompletion = bl;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof JoinSessionState)) {
            return false;
        }
        JoinSessionState other = (JoinSessionState)object;
        if (!Preconditions.areEqual(this.localSessionId, other.localSessionId)) {
            return false;
        }
        return this.awaitCompletion == other.awaitCompletion;
    }

    @Override
    public final int hashCode() {
        // The hash is the id hash times 31 plus Boolean.hashCode, which is 1231 for true and 1237
        // for false; an id hash of 1 with true gives 31 + 1231 = 1262.
        int n = this.localSessionId.hashCode() * 31;
        return Boolean.hashCode(this.awaitCompletion) + n;
    }

    @Override
    public final String toString() {
        return DataClassSupport.finishWithBoolean(new StringBuilder("Join(localSessionId=").append(this.localSessionId).append(", awaitCompletion="), this.awaitCompletion, ')');
    }
}
