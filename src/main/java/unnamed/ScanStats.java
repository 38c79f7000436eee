package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/** Process-wide counters of the sensitive-field scans (CompatHelper.findSensitiveFields). */
public final class ScanStats {
    public static final AtomicInteger scans = new AtomicInteger();
    public static final AtomicLong totalMillis = new AtomicLong();
    public static final AtomicInteger totalFound = new AtomicInteger();
    public static final AtomicLong extraMillis = new AtomicLong();
    public static final AtomicInteger firstTotal = new AtomicInteger();
    public static final AtomicInteger secondTotal = new AtomicInteger();
    public static final AtomicInteger samples = new AtomicInteger();
    public static final AtomicInteger sampledFirst = new AtomicInteger();
    public static final AtomicInteger sampledSecond = new AtomicInteger();
    public static final AtomicInteger pending = new AtomicInteger();
    public static final AtomicInteger pendingTotal = new AtomicInteger();

    private ScanStats() {
    }
}
