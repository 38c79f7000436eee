package unnamed;

/**
 * Scroll activity of the app's views: how many scroll gestures are under way, and the uptime of
 * the last scroll event.
 */
public final class ScrollTracker {
    public static volatile int activeCount;
    public static volatile long lastEventTime;

    private ScrollTracker() {
    }
}
