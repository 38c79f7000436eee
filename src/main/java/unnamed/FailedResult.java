/*
 * A value for a failed outcome that pairs a required reason with an optional message. Equality,
 * hashing and the text form all use both fields.
 */
package unnamed;

public final class FailedResult extends LifecycleState2 {
    public final FailureReason reason;
    public final String message;

    public FailedResult(FailureReason failureReason, String message) {
        super();
        // Only the reason is checked for null; the message may be null.
        Preconditions.checkNotNullParameter(failureReason, "reason");
        this.reason = failureReason;
        this.message = message;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FailedResult)) {
            return false;
        }
        FailedResult failedResult = (FailedResult) other;
        if (this.reason != failedResult.reason) {
            return false;
        }
        return Preconditions.areEqual(this.message, failedResult.message);
    }

    @Override
    public final int hashCode() {
        int hashCode = this.reason.hashCode();
        String message = this.message;
        // A null message counts as 0, so in that case the hash is just 31 times the reason's hash.
        return (hashCode * 31) + (message == null ? 0 : message.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Failed(reason=");
        sb.append(this.reason);
        sb.append(", message=");
        // Produces text like Failed(reason=X, message=Y), with the closing parenthesis appended by
        // the helper.
        return StringFormatter.appendStringAndClose(sb, this.message, ')');
    }
}
