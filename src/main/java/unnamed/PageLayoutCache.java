package unnamed;

import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * What the page agents of the WebViews reported, keyed by the WebView's identity hash: the layout
 * last pushed (layouts) and the one it replaced while the new one is not yet drawn (pending), the
 * drawn-frame counts (counts, minCounts), the redraws requested (requested), when a layout was
 * last used (timestamps), the rects stamped by the agent (stampedEntries), the agent state
 * (agentStates), changes announced but not answered yet (pendingChanges), the document URL and
 * the entry version, which moves on each time the document's entries are dropped.
 */
public final class PageLayoutCache {
    /** A replaced layout stays in use at most this long (ms) while its successor is not drawn. */
    public static final long PENDING_MAX_AGE_MS = 3000L;

    public final ConcurrentHashMap<Integer, LayoutState> layouts = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer, PreviousLayout> pending = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer, CountEntry> counts = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer, Integer> minCounts = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer, Integer> requested = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer, Long> timestamps = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer, OcclusionGroup> stampedEntries = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer, AgentState> agentStates = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer, Long> pendingChanges = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer, String> urls = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer, Long> versions = new ConcurrentHashMap<>();
    /** Taken while a document's entries are dropped or a pushed frame is taken in. */
    public final ReentrantLock lock = new ReentrantLock();
    /** WebViews whose last pushed frame did not carry the token they were given. */
    public final Set<Integer> unauthenticated = ConcurrentHashMap.newKeySet();

    /** The entry version of WebView id; 0 until its entries are first dropped. */
    public final long getEntryVersion(int id) {
        Long version = this.versions.get(id);
        return version != null ? version : 0L;
    }

    /** Drops what the agent of WebView id reported and moves its entry version on. */
    public final void invalidateEntry(int id) {
        this.versions.merge(id, 1L, Long::sum);
        this.stampedEntries.remove(id);
        this.agentStates.remove(id);
        this.pendingChanges.remove(id);
        this.layouts.remove(id);
        this.pending.remove(id);
        this.counts.remove(id);
        this.minCounts.remove(id);
        this.requested.remove(id);
        this.timestamps.remove(id);
    }

    /**
     * Records url as the document of WebView id. When an earlier, different URL was recorded, the
     * entries are dropped and true is returned.
     */
    public final boolean dropIfUrlChanged(int id, String url) {
        String previous = url != null ? this.urls.put(id, url) : this.urls.remove(id);
        if (previous != null && !previous.equals(url)) {
            invalidateEntry(id);
            return true;
        }
        return false;
    }

    /** Replaces the agent state of WebView id with update applied to it (to EMPTY when none). */
    public final void updateEntry(int id, Callback2 update) {
        this.agentStates.compute(id, (key, old) -> (AgentState) update.invoke(old != null ? old : AgentState.EMPTY));
    }

    /**
     * The layout on screen for WebView id at nowMs: the replaced layout while it needs draw proof,
     * the frame that replaced it has not been confirmed drawn and it is not older than
     * PENDING_MAX_AGE_MS; otherwise the last pushed layout, or null.
     */
    public final LayoutState resolveLayout(int id, long nowMs) {
        PreviousLayout previous = this.pending.get(id);
        if (previous != null) {
            Integer drawn = this.minCounts.get(id);
            boolean replacementDrawn = drawn != null && drawn >= previous.supersededBySeq;
            if (previous.requiresDrawProof && !replacementDrawn && nowMs - previous.keptAtMs <= PENDING_MAX_AGE_MS) {
                return previous.push;
            }
            this.pending.remove(id, previous);
        }
        return this.layouts.get(id);
    }

    /** Forgets every WebView. */
    public final void clearAll() {
        this.layouts.clear();
        this.pending.clear();
        this.counts.clear();
        this.minCounts.clear();
        this.requested.clear();
        this.timestamps.clear();
        this.stampedEntries.clear();
        this.agentStates.clear();
        this.pendingChanges.clear();
        this.urls.clear();
        this.versions.clear();
    }

    /**
     * Takes in a frame pushed by the page agent under entry version epoch. It is refused when its
     * token is not the one the WebView was given (the WebView is then marked unauthenticated),
     * when epoch is no longer the WebView's entry version, or when a frame of the same or a later
     * sequence is already held. A taken frame becomes the WebView's layout; the one it replaces
     * is kept as pending, its stamped entries are the frame's rects and any announced change is
     * answered. Returns whether the frame was taken.
     */
    public final boolean acceptPayload(FrameLockPayload payload, long epoch) {
        int id = payload.webViewId;
        lock.lock();
        try {
            if (!Objects.equals(WebViewIdRegistry.ID_CACHE.get(id), payload.token)) {
                unauthenticated.add(id);
                return false;
            }
            unauthenticated.remove(id);
            if (epoch != getEntryVersion(id)) {
                return false;
            }
            LayoutState current = layouts.get(id);
            if (current != null && current.sequence != null && current.sequence >= payload.seq) {
                return false;
            }
            if (current != null) {
                pending.put(id, new PreviousLayout(current, payload.arrivedAt, payload.seq, payload.requiresDrawProof));
            }
            layouts.put(id, payload.toLayoutState());
            stampedEntries.put(id, new OcclusionGroup(payload.rects, payload.uncertainRects, payload.viewportCover));
            timestamps.put(id, payload.arrivedAt);
            pendingChanges.remove(id);
            return true;
        } finally {
            lock.unlock();
        }
    }

    /**
     * The page of WebView id changed after frame afterSeq: the layouts it holds up to that
     * sequence get reason as their invalidation reason, so they are no longer used, and the change
     * waits for an answer from nowMs. Returns how many layouts were withdrawn.
     */
    public final int withdrawLayouts(int id, int afterSeq, long nowMs, String reason) {
        int withdrawn = 0;
        lock.lock();
        try {
            pendingChanges.put(id, nowMs);
            LayoutState current = layouts.get(id);
            if (current != null && (current.sequence == null || current.sequence <= afterSeq) && "NONE".equals(current.viewportState)) {
                current.viewportState = reason;
                withdrawn++;
            }
            PreviousLayout previous = pending.get(id);
            if (previous != null && (previous.push.sequence == null || previous.push.sequence <= afterSeq) && "NONE".equals(previous.push.viewportState)) {
                previous.push.viewportState = reason;
                withdrawn++;
            }
        } finally {
            lock.unlock();
        }
        return withdrawn;
    }
}
