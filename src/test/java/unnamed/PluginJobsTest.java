package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.datastore.core.DataStore;

import com.brarerio.go.DartCalls;
import com.brarerio.go.LaunchedActivityTest;

import id.flutter.flutter_background_service.BackgroundService;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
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
public class PluginJobsTest extends LaunchedActivityTest {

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
        BinaryMessenger dartEnd = activity.getFlutterEngine().getDartExecutor().getDartEnd();
        List<Object> replies = new ArrayList<>();
        new BasicMessageChannel<Object>(dartEnd, api + "setInt").send(Arrays.asList("flutter.trips", 7, null), replies::add);
        new BasicMessageChannel<Object>(dartEnd, api + "setDouble").send(Arrays.asList("flutter.fare", 12.5, null), replies::add);
        assertEquals(Arrays.asList(Collections.singletonList(null), Collections.singletonList(null)), replies);

        SharedPreferencesPlugin plugin = (SharedPreferencesPlugin) activity.getFlutterEngine().getPlugins().get(SharedPreferencesPlugin.class);
        DataStore<?> store = plugin.getSharedPreferencesDataStore(RuntimeEnvironment.getApplication());
        Map<NamedValue, Object> stored = ((MutablePreferences) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> FlowKt.first(store.getData(), continuation))).asMap();
        assertEquals(7L, stored.get(new NamedValue("flutter.trips")));
        assertEquals(12.5, stored.get(new NamedValue("flutter.fare")));
    }
}
