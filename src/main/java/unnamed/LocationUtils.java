/*
 * Thin wrappers over platform location and notification calls available from API level 31.
 * buildLocationRequest turns LocationSettings into a LocationRequest, which requestUpdates
 * registers with a provider, delivering callbacks through the given executor.
 */
package unnamed;

import android.app.Notification;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationRequest;

public abstract class LocationUtils {
    /**
     * A minInterval of -1 means the main interval also serves as the minimum. Duration and update
     * count are set to their maximum so the request runs until removed, and a zero max delay asks
     * for each fix without batching.
     */
    public static LocationRequest buildLocationRequest(LocationSettings locationSettings) {
        long presetInterval = locationSettings.interval;

        LocationRequest locationRequest = new LocationRequest.Builder(presetInterval).setQuality(locationSettings.quality)
                .setMinUpdateIntervalMillis(locationSettings.minInterval != -1L ? locationSettings.minInterval : presetInterval)
                .setDurationMillis(Long.MAX_VALUE)
                .setMaxUpdates(Integer.MAX_VALUE)
                .setMinUpdateDistanceMeters(locationSettings.minDistance)
                .setMaxUpdateDelayMillis(0L)
                .build();

        return locationRequest;
    }

    public static void requestUpdates(LocationManager locationManager, String provider, LocationRequest locationRequest, HandlerExecutor executor, android.location.LocationListener locationListener) {
        locationManager.requestLocationUpdates(provider, locationRequest, executor, locationListener);
    }

    public static boolean isMockLocation(Location location) {
        return location.isMock();
    }

    public static void setAuthRequired(Notification.Action.Builder builder, boolean authRequired) {
        builder.setAuthenticationRequired(authRequired);
    }
}
