package unnamed;

import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;

/**
 * The item (or cluster) each marker on the map stands for, and the marker of each item.
 */
public final class MarkerCache {
    public final HashMap markers = new HashMap();
    public final HashMap itemMarkers = new HashMap();

    public final void put(Object item, Marker marker) {
        itemMarkers.put(item, marker);
        markers.put(marker, item);
    }

    public final void remove(Marker marker) {
        Object item = markers.remove(marker);
        itemMarkers.remove(item);
    }
}
