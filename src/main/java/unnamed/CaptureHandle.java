package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One window capture handed to Pixelize: task completes when the capture has ended (its bitmap
 * delivered or none), and state is 0 while it may still draw, 1 once the waiter gave it up.
 */
public final class CaptureHandle {
    public final JobImpl task = new JobImpl();
    public final AtomicInteger state = new AtomicInteger(0);
}
