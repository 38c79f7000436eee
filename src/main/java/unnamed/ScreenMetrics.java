package unnamed;

/**
 * The recording's timing anchor as last published for the screen video: video timestamps start
 * from cachedSnapshot.timestamp (0 when none is published).
 */
public final class ScreenMetrics {
    public static volatile ScreenMetrics instance;

    public volatile CachedSnapshot cachedSnapshot;
}
