package unnamed;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * A marker with the position it was last placed at, equal by marker.
 */
public final class MarkerWithPosition {
    public final Marker marker;
    public LatLng position;

    public MarkerWithPosition(Marker marker) {
        this.marker = marker;
        this.position = marker.getPosition();
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof MarkerWithPosition) {
            return marker.equals(((MarkerWithPosition) other).marker);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return marker.hashCode();
    }
}
