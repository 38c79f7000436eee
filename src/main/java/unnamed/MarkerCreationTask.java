package unnamed;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Set;

/**
 * Puts one cluster on the map: a marker per item when it is too small to show as a cluster, else
 * one marker for the whole cluster. Markers already on the map are reused. A new marker grows out
 * of animateFrom when that is given.
 */
public final class MarkerCreationTask {
    public final MapMarkerHandler renderer;
    public final Clusterable cluster;
    public final Set newMarkers;
    public final LatLng animateFrom;

    public MarkerCreationTask(MapMarkerHandler renderer, Clusterable cluster, Set newMarkers, LatLng animateFrom) {
        this.renderer = renderer;
        this.cluster = cluster;
        this.newMarkers = newMarkers;
        this.animateFrom = animateFrom;
    }

    public final void perform(MarkerUpdateQueue queue) {
        MarkerCollection collection = MapMarkerHandler.getClusterManager(renderer).markerManager;
        if (!renderer.shouldRenderAsCluster(cluster)) {
            MarkerCache markerCache = MapMarkerHandler.getItemStore(renderer);
            for (Object element : cluster.getItems()) {
                MapItem item = (MapItem) element;
                Marker marker = (Marker) markerCache.itemMarkers.get(item);
                MarkerWithPosition markerWithPosition;
                if (marker == null) {
                    marker = collection.addMarker(new MarkerOptions()
                            .position(animateFrom != null ? animateFrom : item.getPosition()));
                    markerWithPosition = new MarkerWithPosition(marker);
                    markerCache.put(item, marker);
                    if (animateFrom != null) {
                        queue.animate(markerWithPosition, animateFrom, item.getPosition());
                    }
                } else {
                    markerWithPosition = new MarkerWithPosition(marker);
                    if (!marker.getPosition().equals(item.getPosition())) {
                        marker.setPosition(item.getPosition());
                        markerWithPosition.position = item.getPosition();
                    }
                }
                newMarkers.add(markerWithPosition);
            }
            return;
        }
        MarkerCache clusterMarkerCache = MapMarkerHandler.clusterMarkerCacheOf(renderer);
        Marker marker = (Marker) clusterMarkerCache.itemMarkers.get(cluster);
        MarkerWithPosition markerWithPosition;
        if (marker == null) {
            marker = collection.addMarker(new MarkerOptions()
                    .position(animateFrom == null ? cluster.getPosition() : animateFrom));
            clusterMarkerCache.put(cluster, marker);
            markerWithPosition = new MarkerWithPosition(marker);
            if (animateFrom != null) {
                queue.animate(markerWithPosition, animateFrom, cluster.getPosition());
            }
        } else {
            markerWithPosition = new MarkerWithPosition(marker);
        }
        newMarkers.add(markerWithPosition);
    }
}
