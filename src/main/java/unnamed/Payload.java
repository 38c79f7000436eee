/*
 * Wraps a JSON string as a value object whose equality, hash and string form all come from that
 * one string.
 */
package unnamed;

public final class Payload extends Preconditions {
    public final String json;

    public Payload(String str) {
        super(0);
        this.json = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Payload)) {
            return false;
        }
        Payload payload = (Payload) obj;
        return Preconditions.areEqual(this.json, payload.json);
    }

    public final int hashCode() {
        // The field is hashed directly, so a Payload built with null throws NullPointerException
        // from hashCode, while equals still handles null.
        return this.json.hashCode();
    }

    public final String toString() {
        return StringFormatter.build(new StringBuilder("Payload(json="), this.json, ')');
    }
}
