package unnamed;

/**
 * The retry policy of a single PixelCopy attempt that may wait at most timeoutMillis for its
 * result.
 */
public final class CopyTimeout extends RetryPolicy {

    public CopyTimeout(long timeoutMillis) {
        super(1, timeoutMillis);
    }
}
