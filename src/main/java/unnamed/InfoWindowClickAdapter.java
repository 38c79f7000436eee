package unnamed;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Forwards info window clicks on map markers to the cluster item click listener, if one is set.
 */
public final class InfoWindowClickAdapter implements GoogleMap.OnInfoWindowClickListener {
    /**
     * The click listener is looked up on every click, so a listener set after this adapter is
     * created is still reached.
     */
    public final MapMarkerHandler clusterManager;

    public InfoWindowClickAdapter(MapMarkerHandler clusterManager) {
        this.clusterManager = clusterManager;
    }

    @Override
    public final void onInfoWindowClick(Marker marker) {
        final MapMarkerHandler clusterManager = this.clusterManager;
        // Clicks are dropped while no listener is set. The marker is mapped back to its cluster
        // item through the marker state.
        if (MapMarkerHandler.getClickListener(clusterManager) != null) {
        	MapMarkerHandler.getClickListener(clusterManager).onClusterItemInfoWindowClick((MapItem) MapMarkerHandler.getItemStore(clusterManager).markers.get(marker));
        }
    }
}
