package unnamed;

/**
 * An axis-aligned box in the clustering's point space, given as (minX, maxX, minY, maxY).
 */
public final class Bounds {
    public final double minX;
    public final double maxX;
    public final double minY;
    public final double maxY;

    public Bounds(double minX, double maxX, double minY, double maxY) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }

    public final boolean contains(double x, double y) {
        return minX <= x && x <= maxX && minY <= y && y <= maxY;
    }
}
