package unnamed;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A cluster at a fixed position holding the map items grouped there.
 */
public final class Cluster implements Clusterable {
    public final LatLng center;
    public final ArrayList items = new ArrayList();

    public Cluster(LatLng center) {
        this.center = center;
    }

    @Override
    public final LatLng getPosition() {
        return center;
    }

    @Override
    public final Collection getItems() {
        return items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
