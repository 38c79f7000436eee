package unnamed;

import android.view.MotionEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The touch recorder added to the recording config for each tracked activity. executor is the
 * single background thread on which per-activity tracking work runs, one task after another.
 * record keeps touch, whether the screen is being touched and when it was last touched.
 */
public final class TouchRecorder {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final TouchState touch = new TouchState();

    public TouchRecorder() {
    }

    /** A down or move presses the screen; an up or cancel releases it. */
    public static void record(MotionEvent event) {
        int action = event.getActionMasked();
        synchronized (touch) {
            touch.pressed = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
            touch.lastTouchTime = event.getEventTime();
        }
    }
}
