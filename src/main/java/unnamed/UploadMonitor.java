package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** Counts the session uploads still pending; ServiceFactory case 20 answers whether any are. */
public final class UploadMonitor {
    public final Holder pendingCounter = new Holder();

    /** The count, an AtomicInteger held as its callers read it. */
    public static final class Holder {
        public final Object count = new AtomicInteger();
    }
}
