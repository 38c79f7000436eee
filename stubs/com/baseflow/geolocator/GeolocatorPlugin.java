// Stand-in for the geolocator_android plugin's com.baseflow.geolocator.GeolocatorPlugin, with its location
// service status stream, its method channel and its position stream:
// - on attach it starts LocationServiceHandlerImpl (here LocationStatusStreamHandler) on the
//   "flutter.baseflow.com/geolocator_service_updates_android" EventChannel with the application context,
//   and on detach it stops it, as the plugin does;
// - "flutter.baseflow.com/geolocator_android" answers isLocationServiceEnabled, getLastKnownPosition and
//   getCurrentPosition through the project's listeners on the location client's tasks;
// - "flutter.baseflow.com/geolocator_updates_android" streams positions through a LocationController that
//   starts once the location settings are checked, with the NMEA altitude and satellite counts that
//   NmeaListener and SatelliteCountCallback keep (the plugin's NmeaClient) when Dart asks for useMSLAltitude.
// The location client is LocationManagerClient, as Google Play services can't answer on this machine.
package com.baseflow.geolocator;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baseflow.geolocator.location.LocationManagerClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.Priority;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;

import java.util.Calendar;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import unnamed.FailureRouter;
import unnamed.FileUtils;
import unnamed.LocationController;
import unnamed.LocationResultCallback;
import unnamed.LocationStatusStreamHandler;
import unnamed.NmeaListener;
import unnamed.NmeaState;
import unnamed.PendingResult;
import unnamed.ResultCompleteListener;
import unnamed.SatelliteCountCallback;
import unnamed.SuccessCallback;

public class GeolocatorPlugin implements FlutterPlugin {
    private LocationStatusStreamHandler locationServiceHandler;
    private MethodChannel methodChannel;
    private EventChannel updatesChannel;
    private FusedLocationProviderClient client;
    private LocationManager locationManager;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        locationServiceHandler = new LocationStatusStreamHandler();
        locationServiceHandler.context = flutterPluginBinding.getApplicationContext();
        locationServiceHandler.channel = new EventChannel(flutterPluginBinding.getBinaryMessenger(),
            "flutter.baseflow.com/geolocator_service_updates_android");
        locationServiceHandler.channel.setStreamHandler(locationServiceHandler);

        Context context = flutterPluginBinding.getApplicationContext();
        client = (FusedLocationProviderClient) LocationManagerClient.create(context);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        methodChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "flutter.baseflow.com/geolocator_android");
        methodChannel.setMethodCallHandler((call, result) -> {
            LocationResultCallback callback = new LocationResultCallback(result, 1);
            switch (call.method) {
                case "isLocationServiceEnabled":
                    PendingResult pending = new PendingResult();
                    pending.result = result;
                    checkLocationSettings(null).addOnCompleteListener(new ResultCompleteListener(pending, 3));
                    break;
                case "getLastKnownPosition":
                    client.getLastLocation().addOnSuccessListener(new SuccessCallback(callback, 1))
                        .addOnFailureListener(new FailureRouter(callback, 1));
                    break;
                case "getCurrentPosition":
                    client.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null)
                        .addOnSuccessListener(new SuccessCallback(callback, 1))
                        .addOnFailureListener(new FailureRouter(callback, 1));
                    break;
                default:
                    result.notImplemented();
            }
        });
        updatesChannel = new EventChannel(flutterPluginBinding.getBinaryMessenger(), "flutter.baseflow.com/geolocator_updates_android");
        updatesChannel.setStreamHandler(new PositionStreamHandler());
    }

    private Task<?> checkLocationSettings(LocationRequest request) {
        LocationSettingsRequest.Builder settings = new LocationSettingsRequest.Builder();
        if (request != null) {
            settings.addLocationRequest(request);
        }
        return ((SettingsClient) client).checkLocationSettings(settings.build());
    }

    /** Positions to the stream's sink while Dart listens, each with what the NMEA listeners last saw. */
    private final class PositionStreamHandler implements EventChannel.StreamHandler {
        private LocationController controller;
        private NmeaListener nmeaListener;
        private SatelliteCountCallback satelliteCallback;

        @Override
        public void onListen(Object arguments, EventChannel.EventSink events) {
            Map<?, ?> options = arguments instanceof Map ? (Map<?, ?>) arguments : java.util.Collections.emptyMap();
            NmeaState nmea = new NmeaState();
            if (Boolean.TRUE.equals(options.get("useMSLAltitude"))) {
                Handler main = new Handler(Looper.getMainLooper());
                nmeaListener = new NmeaListener(nmea);
                satelliteCallback = new SatelliteCountCallback(nmea);
                locationManager.addNmeaListener(nmeaListener, main);
                locationManager.registerGnssStatusCallback(satelliteCallback, main);
            }
            LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY,
                options.get("timeInterval") instanceof Number ? ((Number) options.get("timeInterval")).longValue() : 0)
                .setMinUpdateDistanceMeters(options.get("distanceFilter") instanceof Number
                    ? ((Number) options.get("distanceFilter")).floatValue() : 0)
                .build();
            controller = new LocationController(client, new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult result) {
                    for (Location location : result.getLocations()) {
                        events.success(withNmea(FileUtils.toLocationMap(location), nmea));
                    }
                }
            }, request);
            checkLocationSettings(request).addOnSuccessListener(new SuccessCallback(controller, 0));
        }

        @Override
        public void onCancel(Object arguments) {
            if (controller != null) {
                client.removeLocationUpdates(controller.callback);
                controller = null;
            }
            if (nmeaListener != null) {
                locationManager.removeNmeaListener(nmeaListener);
                locationManager.unregisterGnssStatusCallback(satelliteCallback);
                nmeaListener = null;
            }
        }
    }

    /** The plugin's NmeaClient: the satellite counts, and the altitude above sea level of a GGA sentence at most 5 s old. */
    static Map<String, Object> withNmea(Map<String, Object> position, NmeaState nmea) {
        position.put("gnss_satellite_count", nmea.satelliteCount);
        position.put("gnss_satellites_used_in_fix", nmea.usedInFixCount);
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.SECOND, -5);
        if (nmea.ggaSentence != null && !nmea.ggaTime.before(expiry)) {
            String[] tokens = nmea.ggaSentence.trim().split(",");
            if (tokens.length > 9 && !tokens[9].isEmpty()) {
                position.put("altitude", Double.parseDouble(tokens[9]));
            }
        }
        return position;
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        if (locationServiceHandler != null) {
            // The plugin drops the context before it stops listening, so a receiver still registered
            // by an open stream is not unregistered here.
            locationServiceHandler.context = null;
            if (locationServiceHandler.channel != null) {
                locationServiceHandler.channel.setStreamHandler(null);
                locationServiceHandler.channel = null;
            }
            locationServiceHandler = null;
        }
        methodChannel.setMethodCallHandler(null);
        updatesChannel.setStreamHandler(null);
    }
}
