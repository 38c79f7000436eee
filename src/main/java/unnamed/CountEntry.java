package unnamed;

/**
 * How many frames a WebView's page agent reported as drawn (count) and the uptime (ms) until which
 * that count is still open; once it has passed, the count becomes the WebView's confirmed minimum
 * (PageLayoutCache.minCounts).
 */
public final class CountEntry {
    public final int count;
    public final long expiresAtMs;

    public CountEntry(int count, long expiresAtMs) {
        this.count = count;
        this.expiresAtMs = expiresAtMs;
    }
}
