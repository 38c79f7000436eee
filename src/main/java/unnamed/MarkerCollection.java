package unnamed;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashSet;

/**
 * The markers the clustering put on the map.
 */
public final class MarkerCollection {
    public final GoogleMap map;
    public final HashSet markers = new HashSet();

    public MarkerCollection(GoogleMap map) {
        this.map = map;
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = map.addMarker(options);
        markers.add(marker);
        return marker;
    }

    /** Takes the marker off the map if it belongs here. */
    public final boolean remove(Marker marker) {
        if (!markers.remove(marker)) {
            return false;
        }
        marker.remove();
        return true;
    }
}
