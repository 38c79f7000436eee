/*
 * Forwards map marker events to a MapMarkerHandler. Marker clicks go to handleMarkerClick, and its
 * boolean result is returned to the map. Info-window clicks and long clicks do nothing beyond
 * calling getClass on the owner.
 */
package unnamed;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public final class MapMarkerListener implements GoogleMap.OnInfoWindowLongClickListener, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnInfoWindowClickListener {
    public final MapMarkerHandler owner;

    public MapMarkerListener(MapMarkerHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        owner.getClass();
    }

    @Override
    public void onInfoWindowLongClick(Marker marker) {
        owner.getClass();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return MapMarkerHandler.handleMarkerClick(owner, marker);
    }
}
