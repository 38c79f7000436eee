package unnamed;

/**
 * A Failure that carries a non-null message. Two instances are equal exactly when their messages
 * are equal.
 */
public final class Rejected extends Failure {

    public final String message;

    public Rejected(String message) {
        Preconditions.checkNotNullParameter(message, "message");
        this.message = message;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Rejected)) return false;
        Rejected other = (Rejected) obj;
        return Preconditions.areEqual(message, other.message);
    }

    @Override
    public final int hashCode() {
        return message.hashCode();
    }

    @Override
    public final String toString() {
        return StringFormatter.prepend(new StringBuilder("Rejected(message="), message, ')');
    }
}
