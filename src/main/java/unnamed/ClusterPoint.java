package unnamed;

/**
 * A point in the clustering's flat (spherical Mercator) space.
 */
public final class ClusterPoint {
    public final double x;
    public final double y;

    public ClusterPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
