/*
 * Mutable value that holds vertical and horizontal movement signatures and is compared and hashed
 * by those two ints. Its text form always reports both ever-moved flags as true.
 */
package unnamed;

public final class MovementSignature {
    public int verticalSignature;
    public int horizontalSignature;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof MovementSignature)
                && verticalSignature == ((MovementSignature) other).verticalSignature
                && horizontalSignature == ((MovementSignature) other).horizontalSignature;
    }

    @Override
    public final int hashCode() {
        // HashCombiner.combine folds horizontalSignature into 31 times the vertical hash.
        // hashBoolean then mixes in a constant true, and Boolean.hashCode(true) is added, so the
        // flags only shift the hash by a fixed amount.
        return BooleanHash.hashBoolean(HashCombiner.combine(horizontalSignature,
                Integer.hashCode(verticalSignature) * 31), true)
                + Boolean.hashCode(true);
    }

    @Override
    public final String toString() {
        return Builders.buildRecord(new StringBuilder("ComposeMovement(verticalSignature=")
                .append(verticalSignature)
                .append(", horizontalSignature="),
                horizontalSignature,
                ", everMovedVertically=true, everMovedHorizontally=true)");
    }
}
