package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/** The counter that numbers recorded gestures: next holds the id the next gesture gets. */
public final class GestureIdCounter {
    public static final AtomicLong next = new AtomicLong();
}
