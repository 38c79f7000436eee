package unnamed;

/**
 * A parsed partial DOM frame of one WebView waiting in TrackCache.pendingRequests: the view and
 * frame it came from, the track generation (startNanos) it was parsed under, the frame, and the
 * uptime when it was last refreshed (an alive message moves it on).
 */
public final class ResultState {
    public final String viewKey;
    public final String frameName;
    public final long id;
    public final CachedFrame frame;
    public long timestamp;

    public ResultState(String viewKey, String frameName, long id, CachedFrame frame, long timestamp) {
        this.viewKey = viewKey;
        this.frameName = frameName;
        this.id = id;
        this.frame = frame;
        this.timestamp = timestamp;
    }
}
