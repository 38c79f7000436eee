package unnamed;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;
import java.util.Collections;

/**
 * One map item as the clustering sees it: the item and its point in a world of width 1. It is a
 * cluster of one, and two entries are equal when they hold the same item.
 */
public final class ClusterItem implements Clusterable {
    public static final PointProjection PROJECTION = new PointProjection(1.0);

    public final MapItem item;
    public final ClusterPoint point;

    public ClusterItem(MapItem item) {
        this.item = item;
        this.point = PROJECTION.toPoint(item.getPosition());
    }

    @Override
    public final LatLng getPosition() {
        return item.getPosition();
    }

    @Override
    public final Collection getItems() {
        return Collections.singleton(item);
    }

    @Override
    public final int getItemCount() {
        return 1;
    }

    @Override
    public final int hashCode() {
        return item.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof ClusterItem)) {
            return false;
        }
        return ((ClusterItem) other).item.equals(item);
    }
}
