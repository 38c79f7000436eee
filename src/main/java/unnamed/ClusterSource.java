package unnamed;

import java.util.LinkedHashSet;

/**
 * The items to cluster, in insertion order, and their spatial index. ClusterCache divides
 * worldSize by 2^zoom and by 256 to get the side of its cluster search box.
 */
public final class ClusterSource {
    public final double worldSize;
    public final LinkedHashSet items = new LinkedHashSet();
    public final SpatialIndex index = new SpatialIndex();

    public ClusterSource(double worldSize) {
        this.worldSize = worldSize;
    }
}
