package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/** Short leftover name: the counter that numbers recorded gestures. */
public final class o12 {
    public static final AtomicLong a = new AtomicLong();
}
