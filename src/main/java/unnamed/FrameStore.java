package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The WebView occlusion cache, keyed by the WebView's identity hash: the results cached for each
 * WebView (entries), the last frame each one drew (frames) and when a cached result was last used
 * (lastAccess). A result older than MAX_AGE_MS no longer counts.
 */
public final class FrameStore implements CacheProvider {
    public static final long MAX_AGE_MS = 3000L;

    public final int kind;
    public final ConcurrentHashMap<Integer, List<FrameEntry>> entries = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer, FrameRecord> frames = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer, Long> lastAccess = new ConcurrentHashMap<>();

    public FrameStore(int kind) {
        this.kind = kind;
    }

    /** The newest result cached for WebView id that is not older than MAX_AGE_MS at now, or null. */
    public final FrameEntry find(int id, long now) {
        List<FrameEntry> list = this.entries.get(id);
        if (list == null) {
            return null;
        }
        FrameEntry newest = null;
        synchronized (list) {
            for (FrameEntry entry : list) {
                if (now - entry.storedAtMs <= MAX_AGE_MS && (newest == null || entry.sequence > newest.sequence)) {
                    newest = entry;
                }
            }
        }
        return newest;
    }

    /** How many results cached for WebView id are not older than MAX_AGE_MS at now. */
    public final int count(int id, long now) {
        List<FrameEntry> list = this.entries.get(id);
        if (list == null) {
            return 0;
        }
        int count = 0;
        synchronized (list) {
            for (FrameEntry entry : list) {
                if (now - entry.storedAtMs <= MAX_AGE_MS) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The results cached so far, by WebView id, as a copy the renderer may read freely. */
    @Override
    public final Object getCache() {
        ConcurrentHashMap<Integer, List<FrameEntry>> copy = new ConcurrentHashMap<>();
        for (java.util.Map.Entry<Integer, List<FrameEntry>> e : this.entries.entrySet()) {
            List<FrameEntry> list = e.getValue();
            synchronized (list) {
                copy.put(e.getKey(), new ArrayList<>(list));
            }
        }
        return copy;
    }

    /** The last frame WebView id drew, or null. */
    public final WebViewOcclusionFrame lastResult(int id) {
        FrameRecord record = this.frames.get(id);
        return record != null ? record.frame : null;
    }
}
