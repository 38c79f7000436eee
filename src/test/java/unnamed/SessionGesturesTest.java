package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.uxcam.datamodel.UXConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * In a session started behind the app-key check, the activity already resumed gets its screen name and its touches are
 * recorded, a tap as a gesture, which the final data file lists with its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionGesturesTest {

    @Test
    public void theResumedActivityIsNamedAndATouchIsRecordedWithItsScreen() throws Exception {
        S3FormServer s3 = new S3FormServer();
        try {
            Activity activity = SessionBehindCheck.start(new UXConfig.Builder("key-eu").build(), "srv-gestures", s3);
            assertEquals("MainActivity", AppHelper.getCoordinator().getTimelineProvider().getCurrentScreenName());
            // The tap comes a second into the session.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            long t = SystemClock.uptimeMillis();
            activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40f, 60f, 0));
            assertEquals(t, TouchRecorder.touch.lastTouchTime);
            // The touch ends as a tap, which the gesture detectors record once the double-tap wait passes.
            activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 40f, 60f, 0));
            ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout() + 50, TimeUnit.MILLISECONDS);
            assertTrue(AppHelper.getCoordinator().getVisualState().getGestureRecords().stream().anyMatch(g -> g.snapshot.type == 0));
            File data = new File(AppContextHolder.sessionPath, "data.txt");
            RecordingSessionTest.stopAsTheAppAsks();
            JSONObject screen = new JSONObject(new String(Files.readAllBytes(data.toPath()))).getJSONArray("screens").getJSONObject(0);
            assertEquals("MainActivity", screen.getString("an"));
            // Each gesture is [x, y, orientation, type, ...]; the orientation's own entry (type 10) comes first.
            JSONArray cor = screen.getJSONArray("cor");
            assertTrue(IntStream.range(0, cor.length()).anyMatch(i -> cor.optJSONArray(i).optInt(3) == 0));
        } finally {
            s3.stop();
        }
    }
}
