package unnamed;

/**
 * A Failure that carries either a reject reason or a non-null message. Two instances are equal
 * exactly when their reasons are the same instance and their messages are equal.
 */
public final class Rejected extends Failure {
    public final RejectReason reason;

    public final String message;

    public Rejected(RejectReason rejectReason) {
        this.reason = rejectReason;
        this.message = null;
    }

    public Rejected(String message) {
        Preconditions.checkNotNullParameter(message, "message");
        this.reason = null;
        this.message = message;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Rejected)) {
            return false;
        }
        Rejected other = (Rejected) obj;
        // Reason is compared by reference, so only the same reason instance matches. A null reason
        // fails in hashCode.
        return this.reason == other.reason && Preconditions.areEqual(message, other.message);
    }

    public final int hashCode() {
        return message != null ? message.hashCode() : this.reason.hashCode();
    }

    public final String toString() {
        if (message != null) {
            return StringFormatter.prepend(new StringBuilder("Rejected(message="), message, ')');
        }
        return "Rejected(reason=" + this.reason + ")";
    }
}
