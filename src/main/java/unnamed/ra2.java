package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/** Short leftover name: an object shared by the whole process, kept in h once first created. */
public final class ra2 {
    public static final AtomicReference<ra2> h = new AtomicReference<>();
}
