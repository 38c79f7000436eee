package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The touch recorder added to the recording config for each tracked activity. executor is the
 * single background thread on which per-activity tracking work runs, one task after another.
 */
public final class TouchRecorder {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public TouchRecorder() {
    }
}
