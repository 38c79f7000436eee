package unnamed;

import java.util.concurrent.locks.ReentrantLock;

/** Short leftover name: a process-wide instance (f), created once under lock g. */
public final class xn1 {
    public static volatile xn1 f;
    public static final ReentrantLock g = new ReentrantLock();
}
