package unnamed;

import android.os.Handler;

/**
 * The handler DispatchRunnable kind 7 sends message 1 (its flush) to.
 */
public class FlushHandler extends Handler {
}
