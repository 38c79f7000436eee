package unnamed;

import java.util.Collections;
import java.util.Set;

/**
 * How often PixelCopier tries a copy (maxAttempts), how long each attempt may wait for its result
 * (timeoutMillis; 0 waits without a timeout), which failure codes are tried again (retryCodes) and
 * the wait before the next attempt (delayMillis, times the attempt number).
 */
public class RetryPolicy {
    public final int maxAttempts;
    public final long timeoutMillis;
    public final Set<Integer> retryCodes;
    public final long delayMillis;

    public RetryPolicy(int maxAttempts, long timeoutMillis) {
        this.maxAttempts = maxAttempts;
        this.timeoutMillis = timeoutMillis;
        // No code is tried again and no wait comes between attempts.
        this.retryCodes = Collections.emptySet();
        this.delayMillis = 0L;
    }
}
