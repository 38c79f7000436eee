package unnamed;

import static org.junit.Assert.assertEquals;

import com.brarerio.go.DartCalls;
import com.brarerio.go.LaunchedActivityTest;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Pigeon channels of the plugin stand-ins, called from the engine's Dart end as the plugins' Dart code would. */
@RunWith(RobolectricTestRunner.class)
public class PigeonHandlersTest extends LaunchedActivityTest {

    private List<?> send(String channel, Object... args) {
        return DartCalls.send(activity, channel, args);
    }

    @Test
    public void performanceCollectionFlagIsSetAndReported() throws InterruptedException {
        String api = "dev.flutter.pigeon.firebase_performance_platform_interface.FirebasePerformanceHostApi.";
        try {
            assertEquals(Collections.singletonList(null), send(api + "setPerformanceCollectionEnabled", false));
            assertEquals(Collections.singletonList(false), send(api + "isPerformanceCollectionEnabled"));
        } finally {
            send(api + "setPerformanceCollectionEnabled", true);
        }
        assertEquals(Collections.singletonList(true), send(api + "isPerformanceCollectionEnabled"));
    }

    @Test
    public void storageReferenceIsBuiltFromPathAndBucket() throws InterruptedException {
        List<?> reply = send("dev.flutter.pigeon.firebase_storage_platform_interface.FirebaseStorageHostApi.getReferencebyPath",
                null, "/offers/receipts/r1.pdf", "bucket-1");
        Map<?, ?> reference = (Map<?, ?>) reply.get(0);
        assertEquals("offers/receipts/r1.pdf", reference.get("fullPath"));
        assertEquals("r1.pdf", reference.get("name"));
        assertEquals("bucket-1", reference.get("bucket"));
    }

    @Test
    public void mapsAnswerSettingsRendererAndReadiness() throws InterruptedException {
        String api = "dev.flutter.pigeon.google_maps_flutter_android.MapsInspectorApi.";
        assertEquals(Collections.singletonList(false), send(api + "isTrafficEnabled"));
        assertEquals(Collections.singletonList(true), send(api + "isCompassEnabled"));
        Map<?, ?> range = (Map<?, ?>) send(api + "getZoomRange").get(0);
        assertEquals(2.0, (Double) range.get("min"), 0);
        assertEquals(21.0, (Double) range.get("max"), 0);
        // An unknown cluster manager is an error: [class, message, details].
        assertEquals(3, send(api + "getClusters", "none").size());
        // The renderer is initialized once; a second request is an error.
        String initializer = "dev.flutter.pigeon.google_maps_flutter_android.MapsInitializerApi.initializeWithPreferredRenderer";
        assertEquals(Collections.singletonList("legacy"), send(initializer, "legacy"));
        assertEquals(3, send(initializer, "latest").size());
        assertEquals(Collections.singletonList(null), send("dev.flutter.pigeon.google_maps_flutter_android.MapsApi.waitForMap"));
    }
}
