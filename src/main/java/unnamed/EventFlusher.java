package unnamed;

import java.util.ArrayList;

/**
 * Hands on the tasks queued while delivery was held back (DispatchRunnable kind 9).
 */
public final class EventFlusher {
    private EventFlusher() {
    }

    /**
     * Runs each queued task of pending in order and empties the list; reason tells why the flush
     * happens and does not change what is run.
     */
    public static void flush(int reason, ArrayList pending) {
        ArrayList tasks = new ArrayList(pending);
        pending.clear();
        for (Object task : tasks) {
            ((Runnable) task).run();
        }
    }
}
