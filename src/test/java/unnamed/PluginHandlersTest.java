package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.brarerio.go.DartCalls;
import com.brarerio.go.LaunchedActivityTest;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Third-party plugin channels reached from the engine's Dart end, once the generated registrant has added the plugins. */
@RunWith(RobolectricTestRunner.class)
public class PluginHandlersTest extends LaunchedActivityTest {

    private BinaryMessenger dartEnd() {
        return activity.getFlutterEngine().getDartExecutor().getDartEnd();
    }

    private Object pathProvider(String method, Object message) {
        Object[] reply = new Object[1];
        new BasicMessageChannel<Object>(dartEnd(), "dev.flutter.pigeon.path_provider_android.PathProviderApi." + method)
                .send(message, value -> reply[0] = value);
        return reply[0];
    }

    @Test
    public void pathProviderAnswersTheAppsDirectories() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(Arrays.asList(app.getCacheDir().getPath()), pathProvider("getTemporaryPath", null));
        assertEquals(Arrays.asList(app.getFilesDir().getPath()), pathProvider("getApplicationSupportPath", null));
        assertEquals(Arrays.asList(app.getExternalFilesDir(null).getAbsolutePath()),
                pathProvider("getExternalStoragePath", null));
        List<?> pictures = (List<?>) ((List<?>) pathProvider("getExternalStoragePaths", Arrays.asList(6))).get(0);
        assertTrue(((String) pictures.get(0)).endsWith("pictures"));
    }

    @Test
    public void geolocatorServiceStatusStreamReportsProviderChanges() {
        Context app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        List<Object> events = DartCalls.listen(activity, "flutter.baseflow.com/geolocator_service_updates_android", null);

        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.<Object>asList(0, 1), events);
    }
}
