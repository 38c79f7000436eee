package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.datastore.core.DataStore;

import com.brarerio.go.DartCalls;
import com.brarerio.go.LaunchedActivityTest;

import id.flutter.flutter_background_service.BackgroundService;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Geolocator, shared_preferences, connectivity_plus and flutter_background_service, from MainActivity's engine. */
@RunWith(RobolectricTestRunner.class)
public class PlatformPluginsTest extends LaunchedActivityTest {

    @Test
    public void connectivityChangeReachesDartAsItsTypes() {
        List<Object> events = DartCalls.listen(activity, "dev.fluttercommunity.plus/connectivity_status", null);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager.NetworkCallback callback = shadowOf(manager).getNetworkCallbacks().iterator().next();
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);

        callback.onCapabilitiesChanged(ShadowNetwork.newInstance(1), wifi);
        callback.onLost(ShadowNetwork.newInstance(1));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.<Object>asList(Arrays.asList("wifi"), Arrays.asList("none")), events);
    }

    @Test
    public void dataSentToTheServiceReachesItsDartSide() throws Exception {
        List<Object> received = new ArrayList<>();
        new MethodChannel(activity.getFlutterEngine().getDartExecutor().getDartEnd(), "id.flutter/background_service_android_bg")
                .setMethodCallHandler((call, result) -> received.add(call.method + " " + call.arguments));
        Robolectric.buildService(BackgroundService.class).create();

        Object[] reply = DartCalls.call(activity, "id.flutter/background_service_android", "sendData",
                Collections.singletonMap("action", "stop"));
        assertEquals(Arrays.asList(), received);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(true, reply[0]);
        assertEquals(Arrays.asList("onReceiveData {\"action\":\"stop\"}"), received);
    }

    @Test
    public void sharedPreferencesSetIntAndSetDoubleAreReadBackFromTheStore() throws Exception {
        String api = "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesAsyncApi.";
        assertEquals(Collections.singletonList(null), DartCalls.send(activity, api + "setInt", "flutter.trips", 7, null));
        assertEquals(Collections.singletonList(null), DartCalls.send(activity, api + "setDouble", "flutter.fare", 12.5, null));

        SharedPreferencesPlugin plugin = (SharedPreferencesPlugin) activity.getFlutterEngine().getPlugins().get(SharedPreferencesPlugin.class);
        DataStore<?> store = plugin.getSharedPreferencesDataStore(RuntimeEnvironment.getApplication());
        Map<NamedValue, Object> stored = ((MutablePreferences) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> FlowKt.first(store.getData(), continuation))).asMap();
        assertEquals(7L, stored.get(new NamedValue("flutter.trips")));
        assertEquals(12.5, stored.get(new NamedValue("flutter.fare")));
    }

    private static final String GEOLOCATOR = "flutter.baseflow.com/geolocator_android";

    private LocationManager locationManager() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void geolocatorAnswersPositionsAndServiceStateFromTheLocationManager() {
        LocationManager manager = locationManager();
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(52.37, 4.89));
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Object[] last = DartCalls.call(activity, GEOLOCATOR, "getLastKnownPosition", null);
        Object[] current = DartCalls.call(activity, GEOLOCATOR, "getCurrentPosition", null);
        Object[] enabled = DartCalls.call(activity, GEOLOCATOR, "isLocationServiceEnabled", null);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Object[] disabled = DartCalls.call(activity, GEOLOCATOR, "isLocationServiceEnabled", null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(52.37, ((Map<?, ?>) last[0]).get("latitude"));
        assertEquals(4.89, ((Map<?, ?>) current[0]).get("longitude"));
        assertEquals(true, enabled[0]);
        assertEquals(false, disabled[0]);
    }

    @Test
    public void geolocatorStreamsPositionsWithTheNmeaAltitudeAndSatellites() {
        LocationManager manager = locationManager();
        List<Object> events = DartCalls.listen(activity, "flutter.baseflow.com/geolocator_updates_android",
                Collections.singletonMap("useMSLAltitude", true));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(manager).simulateNmeaMessage("$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47\r\n", 0);
        shadowOf(manager).simulateGnssStatus(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 1, 30, 45, 90, true, true, true, false, 0, false, 0)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 2, 20, 10, 180, true, true, false, false, 0, false, 0)
                .build());
        shadowOf(manager).simulateLocation(fix(48.1, 11.5));
        shadowOf(Looper.getMainLooper()).idle();

        Map<?, ?> position = (Map<?, ?>) events.get(0);
        assertEquals(48.1, position.get("latitude"));
        assertEquals(545.4, position.get("altitude"));
        assertEquals(2.0, position.get("gnss_satellite_count"));
        assertEquals(1.0, position.get("gnss_satellites_used_in_fix"));
    }

    @Test
    public void geolocatorErrorPaths() {
        // Without a location permission the task fails, and FailureRouter answers ERROR_WHILE_ACQUIRING_POSITION.
        Object[] reply = DartCalls.call(activity, GEOLOCATOR, "getLastKnownPosition", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("error ERROR_WHILE_ACQUIRING_POSITION", reply[0]);
        // A code outside geolocator's six has no error string.
        assertThrows(IndexOutOfBoundsException.class, () -> new LocationResultCallback(null, 1).onError(7));
    }
}
