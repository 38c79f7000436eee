package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Process-wide state of the WebView frame lock: the markers set on it (for example
 * "MARKER_BYPASS_<name>", CaptureHelper.setBypassMarker), each with the uptime it was set at, and
 * how many times the coarse WebView backstop has engaged (CaptureHelper.logWebViewBackstop logs the
 * first one).
 */
public final class FrameLockRegistry {
    public static final ConcurrentHashMap markers = new ConcurrentHashMap();
    public static final AtomicLong backstopCount = new AtomicLong();

    private FrameLockRegistry() {
    }

    public static void addMarker(String marker) {
        markers.put(marker, Long.valueOf(android.os.SystemClock.uptimeMillis()));
    }
}
