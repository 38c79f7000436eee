package unnamed;

import com.google.android.gms.maps.GoogleMap;

/**
 * Ties the clustering to one map: the collection its markers are added to and removed from.
 */
public final class ClusterManager {
    public final MarkerCollection markerManager;

    public ClusterManager(GoogleMap map) {
        this.markerManager = new MarkerCollection(map);
    }
}
