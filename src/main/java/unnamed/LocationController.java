package unnamed;

import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;

/**
 * Position updates through the fused location client: request is the request the updates were
 * asked with; start asks for updates with a request, delivered to callback on the main looper.
 */
public final class LocationController {
    public final FusedLocationProviderClient client;
    public final LocationCallback callback;
    public LocationRequest request;

    public LocationController(FusedLocationProviderClient client, LocationCallback callback, LocationRequest request) {
        this.client = client;
        this.callback = callback;
        this.request = request;
    }

    public final void start(LocationRequest request) {
        this.request = request;
        this.client.requestLocationUpdates(request, this.callback, Looper.getMainLooper());
    }
}
