package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * The DOM recording state of one WebView (WebViewDomRecorder.webViewStates), guarded by lock: the
 * current full frame, the pending partial frames, the listeners waiting for a frame, and the
 * counters that let stale parses be dropped.
 */
public final class TrackCache {
    public final Object lock = new Object();
    /** Set once the recorder is injected; messages are dropped while it is false. */
    public boolean dirty;
    public final Stats stats = new Stats();
    public final DocumentFrames bitmapCache = new DocumentFrames();
    public CachedFrame currentEntry;
    /** ResultState by "viewId#WxH", oldest first. */
    public final LinkedHashMap pendingRequests = new LinkedHashMap();
    /** PendingSub by frame key, replayed when their frame becomes the current one. */
    public final LinkedHashMap listeners = new LinkedHashMap();
    /** The page the current frame belongs to. */
    public String key;
    public final FrameTracker rateLimiter = new FrameTracker();
    public long startNanos;
    public long endNanos;
    /** Uptime when the current entry became outdated, 0 while it is current. */
    public long totalNanos;
    /** Uptime of the last full message. */
    public long pausedNanos;

    /** Whether recording is enabled for the view, and the state its listeners last saw. */
    public static final class Stats {
        public boolean enabled;
        public Boolean lastEnabled;
        public String lastKey;
    }

    /** The document frame the view currently shows (sessionKey) and the frames it showed before. */
    public static final class DocumentFrames {
        public Object sessionKey;
        public final LinkedHashSet<String> retired = new LinkedHashSet<String>();

        /** NEW makes name the current frame and retires the old one; a retired name stays RETIRED. */
        public FrameState state(String name) {
            if (name.equals(sessionKey)) {
                return FrameState.CAPTURED;
            }
            if (retired.contains(name)) {
                return FrameState.RETIRED;
            }
            if (sessionKey != null) {
                retired.add((String) sessionKey);
            }
            sessionKey = name;
            return FrameState.NEW;
        }
    }
}
