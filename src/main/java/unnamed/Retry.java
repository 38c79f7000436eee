/*
 * Failure outcome asking for a retry. It carries a message, a refreshEndpoint flag and a delay,
 * with value-style equality, hashing and text form.
 */
package unnamed;

public final class Retry extends Failure {
    public final String message;
    public final boolean refreshEndpoint;
    public final long delayMillis;

    public Retry(long delayMillis, String message, int defaultsMask) {
        super();
        // The message is checked for null before anything else.
        Preconditions.requireNotNull(message, "message");
        // Bits 2 and 4 of the mask mark arguments left at their defaults.
        boolean refresh = true;
        // refreshEndpoint starts true and bit 2 clears it, while bit 4 discards the passed delay.
        // With mask 6 and delay 500 the result has refreshEndpoint false and delayMillis 0, and
        // with mask 0 it keeps true and 500.
        if ((defaultsMask & 2) != 0) {
            refresh = false;
        }
        if ((defaultsMask & 4) != 0) {
            delayMillis = 0;
        }
        this.message = message;
        this.refreshEndpoint = refresh;
        this.delayMillis = delayMillis;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Retry)) {
            return false;
        }
        Retry other = (Retry) obj;
        if (!Preconditions.equalsNullable(message, other.message)) {
            return false;
        }
        if (refreshEndpoint != other.refreshEndpoint) {
            return false;
        }
        return delayMillis == other.delayMillis;
    }

    @Override
    public final int hashCode() {
        // The message hash times 31 is merged with the flag by ViewUtils2.combineHash, then the
        // delay's Long.hashCode is added.
        int hash = ViewUtils2.combineHash(message.hashCode() * 31, refreshEndpoint);
        return Long.hashCode(this.delayMillis) + hash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Retry(message=");
        sb.append(message);
        sb.append(", refreshEndpoint=");
        sb.append(refreshEndpoint);
        sb.append(", delayMillis=");
        return StringFormatter.appendLong(sb, delayMillis, ')');
    }
}
