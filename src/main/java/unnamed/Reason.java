/*
 * A NotificationData value wrapping non-null text, compared, hashed and printed by that text
 * alone.
 */
package unnamed;

public final class Reason implements NotificationData {
    public final String text;

    public Reason(String text) {
        // Rejecting null here lets hashCode call text.hashCode without a null check.
        Preconditions.checkNotNullParameter(text, "text");
        this.text = text;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Reason)) {
            return false;
        }
        return Preconditions.areEqual(this.text, ((Reason) obj).text);
    }

    @Override
    public final int hashCode() {
        return this.text.hashCode();
    }

    @Override
    public final String toString() {
        return StringFormat.concat("Reason(text=", this.text, ")");
    }
}
