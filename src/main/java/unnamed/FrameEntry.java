package unnamed;

/**
 * One occlusion result cached for a WebView: the frame, the frame-lock sequence it was taken
 * under, when it was stored (uptime ms) and whether it still applies to what the WebView shows.
 */
public final class FrameEntry {
    public final WebViewOcclusionFrame frame;
    public final long sequence;
    public final long storedAtMs;
    public final boolean active;

    public FrameEntry(WebViewOcclusionFrame frame, long sequence, long storedAtMs, boolean active) {
        this.frame = frame;
        this.sequence = sequence;
        this.storedAtMs = storedAtMs;
        this.active = active;
    }

    public final boolean isActive() {
        return this.active;
    }
}
