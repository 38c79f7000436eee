package unnamed;

import android.os.Handler;

/**
 * The handler DispatchRunnable kind 6 sends message 1 (its timeout) to.
 */
public class TimeoutHandler extends Handler {
}
