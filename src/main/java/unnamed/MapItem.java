package unnamed;

import com.google.android.gms.maps.model.LatLng;

/** An item on the map that can be put into a cluster. */
public interface MapItem {
    LatLng getPosition();
}
