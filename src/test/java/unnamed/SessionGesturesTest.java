package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.brarerio.go.MainActivity;
import com.uxcam.datamodel.UXConfig;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** In a session started behind the app-key check, a resumed activity gets its screen name and its touches are recorded, a tap as a gesture. */
@RunWith(RobolectricTestRunner.class)
public class SessionGesturesTest {

    @Test
    public void aResumedActivityIsNamedAndATouchIsRecorded() throws Exception {
        S3FormServer s3 = new S3FormServer();
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
            Activity activity = SessionBehindCheck.start(controller, new UXConfig.Builder("key-eu").build(), "srv-gestures", s3);
            controller.pause().resume();
            ShadowLooper.idleMainLooper();
            assertEquals("MainActivity", AppHelper.getCoordinator().getTimelineProvider().getCurrentScreenName());
            long t = SystemClock.uptimeMillis();
            activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40f, 60f, 0));
            assertEquals(t, TouchRecorder.touch.lastTouchTime);
            // The touch ends as a tap, which the gesture detectors record once the double-tap wait passes.
            activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 40f, 60f, 0));
            ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout() + 50, TimeUnit.MILLISECONDS);
            assertTrue(AppHelper.getCoordinator().getVisualState().getGestureRecords().stream().anyMatch(g -> g.snapshot.type == 0));
        } finally {
            s3.stop();
        }
    }
}
