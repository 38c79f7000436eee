package unnamed;

/**
 * How often PixelCopier tries a copy (maxAttempts) and how long each attempt may wait for its
 * result (timeoutMillis; 0 waits without a timeout).
 */
public class RetryPolicy {
    public final int maxAttempts;
    public final long timeoutMillis;

    public RetryPolicy(int maxAttempts, long timeoutMillis) {
        this.maxAttempts = maxAttempts;
        this.timeoutMillis = timeoutMillis;
    }
}
