package unnamed;

/**
 * A window's position and size on screen, in pixels. Two geometries are equal when all four match.
 */
public final class Geometry {
    public final int left;
    public final int top;
    public final int width;
    public final int height;

    public Geometry(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Geometry)) {
            return false;
        }
        Geometry that = (Geometry) other;
        return left == that.left && top == that.top && width == that.width && height == that.height;
    }

    @Override
    public int hashCode() {
        return ((left * 31 + top) * 31 + width) * 31 + height;
    }

    @Override
    public String toString() {
        return "Geometry(left=" + left + ", top=" + top + ", width=" + width + ", height=" + height + ")";
    }
}
