package unnamed;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A process-wide instance, created once under a lock by ViewUtils2.sharedInstance (double-checked).
 * Which library's class it stood for can't be told from that one use.
 */
public final class LockedSingleton {
    public static volatile LockedSingleton instance;
    public static final ReentrantLock instanceLock = new ReentrantLock();
}
