package unnamed;

import static org.junit.Assert.assertEquals;

import com.brarerio.go.DartCalls;
import com.brarerio.go.LaunchedActivityTest;

import java.util.List;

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
}
