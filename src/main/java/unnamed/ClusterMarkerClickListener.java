/*
 * Forwards a Google Maps marker click to the cluster listener of a MapMarkerHandler, passing the
 * MapItem that the handler's item store maps to the clicked marker.
 */
package unnamed;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public final class ClusterMarkerClickListener implements GoogleMap.OnMarkerClickListener {
    public final MapMarkerHandler clusterManager;

    public ClusterMarkerClickListener(MapMarkerHandler clusterManager) {
        this.clusterManager = clusterManager;
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnMarkerClickListener
    public final boolean onMarkerClick(Marker marker) {
        MapMarkerHandler clusterManager = this.clusterManager;
        // Returns false when no cluster listener is set, so the map's default click handling runs;
        // otherwise it returns the listener's answer for the looked-up item.
        return MapMarkerHandler.getClusterListener(clusterManager) != null && MapMarkerHandler.getClusterListener(clusterManager).onClusterItemClick((MapItem) MapMarkerHandler.getItemStore(clusterManager).markers.get(marker));
    }
}
