package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** Short leftover name: the counter that numbers recorded gestures. */
public final class o12 {
    public static final AtomicInteger a = new AtomicInteger();
}
