// Stand-in for the google_maps_flutter_android plugin's io.flutter.plugins.googlemaps.GoogleMapsPlugin.
// No map view is made in this build (there is no maps renderer), so the plugin holds the state of the
// one map a controller would show, with the Maps SDK's defaults, and answers the MapsInspectorApi
// queries from it, as the real GoogleMapController does; that map is ready at once (waitForMap), but
// no renderer draws it, so takeSnapshot fails. The maps renderer is initialized once
// (initializeWithPreferredRenderer answers the renderer asked for, the latest one by default).
// onAttachedToEngine sets these apis up on the engine's messenger.
package io.flutter.plugins.googlemaps;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugins.PigeonResults;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class GoogleMapsPlugin implements FlutterPlugin, MapsInspectorApi, MapsApi, MapsInitializerApi {
    /** The map's flags by inspector method, as GoogleMap and UiSettings start. */
    private final Map<String, Boolean> flags = new HashMap<>();
    private final double minZoom = 2.0;
    private final double maxZoom = 21.0;
    private final Map<String, Object> cameraPosition = new HashMap<>();
    private Object renderer;

    public GoogleMapsPlugin() {
        flags.put("areBuildingsEnabled", true);
        flags.put("areRotateGesturesEnabled", true);
        flags.put("areZoomControlsEnabled", true);
        flags.put("areScrollGesturesEnabled", true);
        flags.put("areTiltGesturesEnabled", true);
        flags.put("areZoomGesturesEnabled", true);
        flags.put("isCompassEnabled", true);
        flags.put("isLiteModeEnabled", false);
        flags.put("isMapToolbarEnabled", true);
        flags.put("isMyLocationButtonEnabled", true);
        flags.put("isTrafficEnabled", false);
        cameraPosition.put("bearing", 0.0);
        cameraPosition.put("target", java.util.Arrays.asList(0.0, 0.0));
        cameraPosition.put("tilt", 0.0);
        cameraPosition.put("zoom", 0.0);
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        MapsInitializerApi.Companion.setUp(binding.getBinaryMessenger(), this);
        MapsApi.Companion.setUp(binding.getBinaryMessenger(), this);
        MapsInspectorApi.Companion.setUp(binding.getBinaryMessenger(), this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        MapsInitializerApi.Companion.setUp(binding.getBinaryMessenger(), null);
        MapsApi.Companion.setUp(binding.getBinaryMessenger(), null);
        MapsInspectorApi.Companion.setUp(binding.getBinaryMessenger(), null);
    }

    @Override
    public synchronized void call(String key, List<Object> args, Function1<Object, Unit> callback) {
        Object value;
        switch (key) {
            case "initializeWithPreferredRenderer":
                if (renderer != null) {
                    callback.invoke(PigeonResults.failure(new IllegalStateException("Renderer already initialized")));
                    return;
                }
                renderer = args.get(0) == null ? "latest" : args.get(0);
                value = renderer;
                break;
            case "waitForMap":
                value = Unit.INSTANCE;
                break;
            case "takeSnapshot":
                callback.invoke(PigeonResults.failure(new IllegalStateException("No map renderer draws this map")));
                return;
            case "getTileOverlayInfo":
            case "getGroundOverlayInfo":
                // No overlay is ever added to this map.
                value = null;
                break;
            case "getZoomRange": {
                Map<String, Object> range = new HashMap<>();
                range.put("min", minZoom);
                range.put("max", maxZoom);
                value = range;
                break;
            }
            case "getClusters":
                // No cluster manager is ever added to this map.
                callback.invoke(PigeonResults.failure(new IllegalArgumentException(
                    "getClusters called with invalid clusterManagerId:" + args.get(0))));
                return;
            case "getCameraPosition":
                value = new HashMap<>(cameraPosition);
                break;
            default:
                value = flags.get(key);
        }
        callback.invoke(PigeonResults.success(value));
    }
}
