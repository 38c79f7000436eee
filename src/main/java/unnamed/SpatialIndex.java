package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The cluster items indexed by point, searched by box.
 */
public final class SpatialIndex {
    public final ArrayList entries = new ArrayList();

    /** Adds to results every item whose point lies in bounds. */
    public final void query(Bounds bounds, Collection results) {
        for (Object entry : entries) {
            ClusterItem item = (ClusterItem) entry;
            if (bounds.contains(item.point.x, item.point.y)) {
                results.add(item);
            }
        }
    }

    public final boolean remove(ClusterItem item) {
        return entries.remove(item);
    }
}
