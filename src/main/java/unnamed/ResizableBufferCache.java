package unnamed;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The process-wide encoder backend decision, made once under lock.
 */
public final class ResizableBufferCache {
    public static final ReentrantLock lock = new ReentrantLock();
    public static volatile ResizableBuffer instance;

    private ResizableBufferCache() {
    }
}
