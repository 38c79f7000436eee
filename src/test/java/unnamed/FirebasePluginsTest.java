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

/** The Firebase plugins that the generated registrant adds, called from the engine's Dart end as their Dart code would. */
@RunWith(RobolectricTestRunner.class)
public class FirebasePluginsTest extends LaunchedActivityTest {

    /** An HTTP metric whose options are not HttpMetricOptions is answered with an error, not left unanswered. */
    @Test
    public void performanceAnswersAWrongHttpMetricWithAnError() {
        List<?> reply = DartCalls.send(activity,
                "dev.flutter.pigeon.firebase_performance_platform_interface.FirebasePerformanceHostApi.httpMetricStart",
                "https://example.invalid/offers");
        assertEquals("ClassCastException", reply.get(0));
    }

    private static final String CORE = "dev.flutter.pigeon.firebase_core_platform_interface.";

    private List<?> apps() {
        return (List<?>) DartCalls.send(activity, CORE + "FirebaseCoreHostApi.initializeCore").get(0);
    }

    /** An app is made, carries the registered plugins' constants, changes its settings and goes; a second app of one name is refused. */
    @Test
    public void coreInitializesSetsAndDeletesAnApp() {
        Map<String, String> options = Collections.singletonMap("projectId", "go-drivers");
        Map<?, ?> app = (Map<?, ?>) DartCalls.send(activity, CORE + "FirebaseCoreHostApi.initializeApp", "offers", options).get(0);
        assertEquals("go-drivers", ((Map<?, ?>) app.get("options")).get("projectId"));
        Map<?, ?> constants = (Map<?, ?>) app.get("pluginConstants");
        assertEquals(Collections.singletonMap("isPerformanceCollectionEnabled", true),
                constants.get("plugins.flutter.io/firebase_performance"));
        assertEquals(3, DartCalls.send(activity, CORE + "FirebaseCoreHostApi.initializeApp", "offers", options).size());

        assertEquals(Collections.singletonList(null),
                DartCalls.send(activity, CORE + "FirebaseAppHostApi.setAutomaticDataCollectionEnabled", "offers", false));
        assertEquals(false, ((Map<?, ?>) apps().get(0)).get("isAutomaticDataCollectionEnabled"));
        assertEquals(Collections.singletonList(null), DartCalls.send(activity, CORE + "FirebaseAppHostApi.delete", "offers"));
        assertEquals(Collections.emptyList(), apps());
    }
}
