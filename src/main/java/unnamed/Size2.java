/*
 * Immutable width and height pair; each value is checked by requireFinite before it is stored.
 */
package unnamed;

public final class Size2 {
    public final float width;
    public final float height;

    public Size2(float f, float f2) {
        ViewUtils2.requireFinite("width", f);
        this.width = f;
        ViewUtils2.requireFinite("height", f2);
        this.height = f2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Size2)) return false;
        Size2 size2 = (Size2) obj;
        if (size2.width != this.width) {
            return false;
        }
        return size2.height == this.height;
    }

    /**
     * XOR of both float bit patterns, so swapping width and height gives the same hash; toString
     * renders, for example, 2.0x3.0.
     */
    public final int hashCode() {
        return Float.floatToIntBits(this.height) ^ Float.floatToIntBits(this.width);
    }

    public final String toString() {
        return this.width + "x" + this.height;
    }
}
