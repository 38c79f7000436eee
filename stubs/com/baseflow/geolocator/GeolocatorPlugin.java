// Stand-in for the geolocator_android plugin's com.baseflow.geolocator.GeolocatorPlugin, with only its
// location service status stream: on attach it starts LocationServiceHandlerImpl (here
// LocationStatusStreamHandler) on the "flutter.baseflow.com/geolocator_service_updates_android"
// EventChannel with the application context, and on detach it stops it, as the plugin does.
package com.baseflow.geolocator;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;

import unnamed.LocationStatusStreamHandler;

public class GeolocatorPlugin implements FlutterPlugin {
    private LocationStatusStreamHandler locationServiceHandler;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        locationServiceHandler = new LocationStatusStreamHandler();
        locationServiceHandler.context = flutterPluginBinding.getApplicationContext();
        locationServiceHandler.channel = new EventChannel(flutterPluginBinding.getBinaryMessenger(),
            "flutter.baseflow.com/geolocator_service_updates_android");
        locationServiceHandler.channel.setStreamHandler(locationServiceHandler);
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
    }
}
