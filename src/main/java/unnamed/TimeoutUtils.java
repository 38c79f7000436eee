package unnamed;

import java.util.concurrent.TimeUnit;

/** Timeout conversion for HttpClientBuilder, as OkHttp's builder checks a duration. */
public final class TimeoutUtils {
    private TimeoutUtils() {
    }

    /**
     * The duration in milliseconds. It must not be negative or too large for an int, and a
     * non-zero duration must not round down to 0.
     */
    public static int toTimeoutMillis(long duration, TimeUnit unit) {
        if (duration < 0L) {
            throw new IllegalStateException("timeout < 0");
        }
        long millis = unit.toMillis(duration);
        if (millis > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("timeout too large.");
        }
        if (millis == 0L && duration > 0L) {
            throw new IllegalArgumentException("timeout too small.");
        }
        return (int) millis;
    }
}
