// Stand-in for what Google Play services answers behind the location API's FusedLocationProviderClient and
// SettingsClient (com.google.android.gms.location), which this machine does not have: one client that
// answers from Android's LocationManager, with the members the geolocator stand-in calls: the last known
// and the current location, location updates to a LocationCallback, and the location settings' states.
// Without a location permission, as Play services, it fails the location tasks with a SecurityException.
package com.baseflow.geolocator.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class LocationManagerClient implements InvocationHandler {
    private final Context context;
    private final LocationManager manager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    private LocationManagerClient(Context context) {
        this.context = context;
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The client, both a FusedLocationProviderClient and a SettingsClient. */
    public static Object create(Context context) {
        return Proxy.newProxyInstance(LocationManagerClient.class.getClassLoader(),
            new Class<?>[] {FusedLocationProviderClient.class, SettingsClient.class}, new LocationManagerClient(context));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        try {
            if (!method.getName().equals("checkLocationSettings")
                    && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission");
            }
            switch (method.getName()) {
                case "getLastLocation": {
                    Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    Location network = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    return Tasks.forResult(network == null || gps != null && gps.getTime() >= network.getTime() ? gps : network);
                }
                case "getCurrentLocation": {
                    TaskCompletionSource<Location> current = new TaskCompletionSource<>();
                    manager.getCurrentLocation(LocationManager.GPS_PROVIDER, null, context.getMainExecutor(), current::trySetResult);
                    return current.getTask();
                }
                case "requestLocationUpdates": {
                    LocationRequest request = (LocationRequest) args[0];
                    LocationCallback callback = (LocationCallback) args[1];
                    LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
                    listeners.put(callback, listener);
                    manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getIntervalMillis(),
                        request.getMinUpdateDistanceMeters(), listener, (Looper) args[2]);
                    return Tasks.forResult(null);
                }
                case "removeLocationUpdates": {
                    LocationListener listener = listeners.remove(args[0]);
                    if (listener != null) {
                        manager.removeUpdates(listener);
                    }
                    return Tasks.forResult(null);
                }
                case "checkLocationSettings": {
                    boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    LocationSettingsStates states = new LocationSettingsStates(gps, network, false,
                        manager.getAllProviders().contains(LocationManager.GPS_PROVIDER),
                        manager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER), false);
                    return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsResult(Status.RESULT_SUCCESS, states)));
                }
                default:
                    throw new UnsupportedOperationException(method.getName());
            }
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }
}
