/*
 * Bridges Android's Geocoder.GeocodeListener callbacks to a GeocodeDelegate, forwarding each error
 * string and result list unchanged.
 */
package unnamed;

import android.location.Geocoder.GeocodeListener;

import java.util.List;

public final class GeocodeListenerAdapter implements GeocodeListener {

    public final int kind;
    public final GeocodeDelegate delegate;

    public GeocodeListenerAdapter(GeocodeDelegate geocodeDelegate, int i) {
        this.kind = i;
        this.delegate = geocodeDelegate;
    }

    public final void onError(String str) {
        // Kind 0 calls the delegate directly. Any other kind first casts it to
        // LegacyGeocodeDelegate, so a delegate of another type throws ClassCastException here.
        switch (this.kind) {
            case 0:
                this.delegate.onError(str);
                return;
            default:
                ((LegacyGeocodeDelegate) this.delegate).onError(str);
                return;
        }
    }

    public final void onGeocode(List list) {
        // Uses the same kind dispatch as onError, so the result list reaches the same delegate
        // method family.
        switch (this.kind) {
            case 0:
                this.delegate.onGeocode(list);
                return;
            default:
                ((LegacyGeocodeDelegate) this.delegate).onGeocode(list);
                return;
        }
    }
}
