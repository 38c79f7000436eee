package unnamed;

/** The last frame drawn by a WebView and when it was drawn (uptime ms). */
public final class FrameRecord {
    public final WebViewOcclusionFrame frame;
    public final long timestamp;

    public FrameRecord(WebViewOcclusionFrame frame, long timestamp) {
        this.frame = frame;
        this.timestamp = timestamp;
    }
}
