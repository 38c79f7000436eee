/*
 * Coordinates per-WebView frame locks with one OverlayDrawable installed on each host ViewGroup.
 * start arms every overlay with a listener and bumps a generation counter, and stop disarms them
 * again. lockFrame opens a PixelHandover record with a new sequence number and picks the decoded
 * band for that id from bandTable. releaseFrame, markExpired, expireRecord and requestRedraw move
 * records on by compare-and-replace, then post follow-up work through mainThreadExecutor.
 * captureFrame and buildSnapshot turn a captured bitmap into a ResolvedFrame by looking up band
 * data under the bitmap's corner-mask id. managersByView is guarded by lock, while the per-id maps
 * are concurrent and changed only when the stored value is still the one read.
 */
package unnamed;

import android.util.Pair;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

public final class FrameLockManager {
    public final BridgeHelper bitmapProcessor;
    public final FrameCounterBuffer bandRegistry;
    public final FrameStore contextProvider;
    public final CaptureHelper metrics;
    public final Supplier enabledProvider;
    public final Supplier frameSource;
    public final ValueSource secondarySource;
    public final Callback2 mainThreadExecutor;
    public final Supplier debugEnabled;
    public final BoundedIntBuffer decodeQueue;
    public final ActionHub bandTable;
    public final Callback2 drawObserverFactory;
    public final Callback2 frameDispatcher;
    public final BridgeHelper dedupCache;
    /**
     * Keys are weak, so an overlay entry disappears once its host ViewGroup is collected; every
     * read and write here holds lock because WeakHashMap is not thread-safe.
     */
    public final WeakHashMap<ViewGroup, OverlayDrawable> managersByView;
    public final ReentrantLock lock;
    public final WeakHashMap<OverlayDrawable, Integer> pendingViews;
    /**
     * One record per WebView id; updates go through replace(key, old, new), so a writer that lost
     * a race sees false and does not apply its change.
     */
    public final ConcurrentHashMap<Integer, PixelHandover> frameRecords;
    /**
     * Source of the positive, increasing numbers that lockFrame stores and returns.
     */
    public final AtomicLong sequence;
    /**
     * Band chosen for each id when a fresh lock is taken; the entry is removed when no usable band
     * is found.
     */
    public final ConcurrentHashMap<Integer, FrameBand> decodedFrames;
    /**
     * Set to true for an id by releaseFrame.
     */
    public final ConcurrentHashMap<Integer, Boolean> requestedFrames;
    /**
     * Incremented by both start and stop; start hands the new value to the LockUpdateTask it
     * posts.
     */
    public final AtomicInteger generation;
    /**
     * Group seen by the last start call, held weakly; captureFrame (flag 0x4), getLockState and
     * matchesViewSize read it, and a cleared or null reference makes each fall back.
     */
    public volatile WeakReference<ViewGroup> lastGroupRef;

    /**
     * Holds the last value read from enabledProvider in start, and stays true when that read
     * throws.
     */
    public volatile boolean enabled;

    /**
     * True between start and stop; ensureManager reads it so overlays created while armed get the
     * listener at once.
     */
    public volatile boolean armed;

    /**
     * Listener given to overlays while armed; cleared by stop.
     */
    public volatile LambdaDispatcher captureConfig;
    public volatile UploadSession pendingCapture;

    public FrameLockManager(
            final BridgeHelper bitmapProcessor,
            final FrameCounterBuffer bandRegistry,
            final FrameStore contextProvider,
            final CaptureHelper metrics,
            final MultiTask enabledProvider,
            final Supplier frameSource,
            final ValueSource secondarySource
    ) {
        // Only the first seven collaborators are injected; the debug flag, executors,
        // draw-observer factory, decode queue, band table and dedup cache are fixed here.
        final OcclusionDiagnostics debugEnabled = OcclusionDiagnostics.WEBVIEW_TAG;
        final SwitchFunction mainThreadExecutor = SwitchFunction.MAIN_THREAD_POST;
        final BoundedIntBuffer decodeQueue = new BoundedIntBuffer(4);
        final ActionHub bandTable = new ActionHub(21);
        final SwitchFunction drawObserverFactory = SwitchFunction.VIEW_WRAPPER;
        final SwitchFunction frameDispatcher = SwitchFunction.WINDOW_VISIBLE;
        final BridgeHelper dedupCache = new BridgeHelper(7, false);
        this.bitmapProcessor = bitmapProcessor;
        this.bandRegistry = bandRegistry;
        this.contextProvider = contextProvider;
        this.metrics = metrics;
        this.enabledProvider = enabledProvider;
        this.frameSource = frameSource;
        this.secondarySource = secondarySource;
        this.mainThreadExecutor = mainThreadExecutor;
        this.debugEnabled = debugEnabled;
        this.decodeQueue = decodeQueue;
        this.bandTable = bandTable;
        this.drawObserverFactory = drawObserverFactory;
        this.frameDispatcher = frameDispatcher;
        this.dedupCache = dedupCache;
        this.managersByView = new WeakHashMap<ViewGroup, OverlayDrawable>();
        this.lock = new ReentrantLock();
        this.pendingViews = new WeakHashMap<OverlayDrawable, Integer>();
        this.frameRecords = new ConcurrentHashMap<Integer, PixelHandover>();
        this.sequence = new AtomicLong(0L);
        this.decodedFrames = new ConcurrentHashMap<Integer, FrameBand>();
        this.requestedFrames = new ConcurrentHashMap<Integer, Boolean>();
        this.generation = new AtomicInteger(0);
        this.enabled = true;
    }

    /**
     * Static entry point taking a flags word: bit 0x2 replaces capturedAtMs with the current
     * uptime, and bit 0x4 replaces group with the last started group, which may be null. The
     * bitmap's corner mask, computed against the group size, becomes the id passed to
     * buildSnapshot. With no group, width and height of 0 are passed. Any exception from the mask
     * or the snapshot yields null rather than propagating.
     */
    public static final ResolvedFrame captureFrame(
            final FrameLockManager frameLockManager,
            final Bitmap bitmap,
            long capturedAtMs,
            ViewGroup group,
            final int flags
    ) {
        if ((flags & 0x2) != 0x0) {
            capturedAtMs = SystemClock.uptimeMillis();
        }
        if ((flags & 0x4) != 0x0) {
            final WeakReference<ViewGroup> lastGroupRef = frameLockManager.lastGroupRef;
            group = ((lastGroupRef == null) ? null : lastGroupRef.get());
        }
        final ViewGroup viewGroup = group;
        final long captureTimeMs = capturedAtMs;
        try {
            return frameLockManager.buildSnapshot(frameLockManager.bitmapProcessor.computeCornerMask(bitmap, (viewGroup != null) ? viewGroup.getWidth() : 0, (viewGroup != null) ? viewGroup.getHeight() : 0), bitmap.getWidth(), bitmap.getHeight(), viewGroup, captureTimeMs);
        } catch (final Exception ex) {
            return null;
        }
    }

    /**
     * Holding lock, reports whether any overlay still has pending samples; an empty map gives
     * false.
     */
    public final boolean hasBusyManager() {
        this.lock.lock();
        try {
            final Collection<OverlayDrawable> values = this.managersByView.values();
            if (values.isEmpty()) {
                return false;
            }
            final Iterator<OverlayDrawable> iterator = values.iterator();
            boolean busy;
            // Stops at the first overlay reporting pending samples; the loop returns false only
            // after the iterator runs out.
            do {
                busy = false;
                if (!iterator.hasNext()) {
                    return busy;
                }
            } while (!(busy = iterator.next().hasPendingSamples()));
            return true;
        } finally {
            this.lock.unlock();
        }
    }

    public final void start(final ViewGroup viewGroup, final LambdaDispatcher lambdaDispatcher) {
        boolean enabledNow = true;
        try {
            // A provider failure keeps the default of true.
            enabledNow = (Boolean) this.enabledProvider.invoke();
        } catch (final Exception ex) {}
        this.enabled = enabledNow;
        // A null group clears the stored reference, so later flag-0x4 captures and getLockState
        // fall back to their no-group paths.
        this.lastGroupRef = ((viewGroup != null) ? new WeakReference<ViewGroup>(viewGroup) : null);
        if (viewGroup != null) {
            boolean containsKey;
            this.lock.lock();
            try {
                containsKey = this.managersByView.containsKey(viewGroup);
            } finally {
                this.lock.unlock();
            }
            // The containment check and the posted DispatchRunnable2 are not atomic; the map is
            // only read under lock here, and the post happens after releasing it.
            if (!containsKey) {
                this.mainThreadExecutor.invoke(new DispatchRunnable2(23, viewGroup, this));
            }
        }
        // Each existing record is offered to markExpired before the new listener is installed, so
        // open locks from the previous run can be closed first.
        final Iterator<Integer> iterator = this.frameRecords.keySet().iterator();
        while (iterator.hasNext()) {
            this.markExpired(iterator.next());
        }
        // captureConfig is written before armed, so ensureManager, which checks armed and then
        // reads captureConfig, never sees armed with a stale null.
        this.captureConfig = lambdaDispatcher;
        this.armed = true;
        // Existing overlays get the listener and a forced redraw; overlays added later are armed
        // by ensureManager instead.
        this.lock.lock();
        try {
            final Iterator<OverlayDrawable> iterator2 = this.managersByView.values().iterator();
            while (iterator2.hasNext()) {
                final OverlayDrawable overlayDrawable = iterator2.next();
                overlayDrawable.frameListener = lambdaDispatcher;
                overlayDrawable.forceRedraw = true;
            }
        } finally {
            this.lock.unlock();
        }
        // The posted task carries this call's generation number, which any later start or stop
        // replaces.
        this.mainThreadExecutor.invoke(new LockUpdateTask(this.generation.incrementAndGet(), this));
    }

    public final void stop() {
        // Disarming happens before the overlays are cleared, so ensureManager stops arming new
        // overlays first; the generation bump makes the counter differ from what any task posted
        // by start carries.
        this.armed = false;
        this.captureConfig = null;
        this.generation.incrementAndGet();
        this.lock.lock();
        try {
            final Iterator<OverlayDrawable> iterator = this.managersByView.values().iterator();
            while (iterator.hasNext()) {
                final OverlayDrawable overlayDrawable = iterator.next();
                overlayDrawable.forceRedraw = false;
                overlayDrawable.frameListener = null;
            }
        } finally {
            this.lock.unlock();
        }
    }

    public final void ensureManager(final ViewGroup decorView) {
        // Diagnostic only: counts WebViews under the decor and logs host details; the map size is
        // read under its own short lock hold.
        if ((Boolean) this.debugEnabled.invoke()) {
            final ArrayList list = new ArrayList(2);
            ScreenUtils.collectWebViews(decorView, list);
            final StringBuilder sb = new StringBuilder("ENSURE mgr=");
            sb.append(System.identityHashCode(this));
            sb.append(" decor=");
            sb.append(System.identityHashCode(decorView));
            sb.append(" attached=");
            sb.append(decorView.isAttachedToWindow());
            sb.append(" webViews=");
            sb.append(list.size());
            sb.append(" ctx=");
            sb.append(decorView.getContext().getClass().getSimpleName());
            sb.append(" mapSizeBefore=");
            this.lock.lock();
            int size;
            try {
                size = this.managersByView.size();
            } finally {
                this.lock.unlock();
            }
            sb.append(size);
            final String string = sb.toString();
            Log.d("Acme-FrameLock", "SKIP " + string);
        }
        this.lock.lock();
        try {
            // Both branches install the overlay the same way: set the weak host reference, add it
            // to the decor overlay, remove then re-add the attach listener so it is never
            // registered twice, and attach right away when the decor is already in a window.
            final OverlayDrawable overlayDrawable = this.managersByView.get(decorView);
            if (overlayDrawable != null) {
                overlayDrawable.hostRef = new WeakReference<ViewGroup>(decorView);
                decorView.getOverlay().add(overlayDrawable);
                try {
                    // Removing a listener that was never added may throw on some views; the
                    // failure is ignored.
                    decorView.removeOnAttachStateChangeListener(overlayDrawable.attachListener);
                }
                catch (final Throwable t) {}
                if (decorView.isAttachedToWindow()) {
                    overlayDrawable.attach(decorView);
                }
                else {
                    decorView.addOnAttachStateChangeListener(overlayDrawable.attachListener);
                }
            }
            else {
                // A new overlay gets a fresh MarkerConfig and a WebView hook that may be null when
                // either data source is missing.
                final OverlayDrawable overlayDrawable2 = new OverlayDrawable(new MarkerConfig(), this.bandRegistry, this.createWebViewHook(decorView), this.debugEnabled);
                overlayDrawable2.hostRef = new WeakReference<ViewGroup>(decorView);
                decorView.getOverlay().add(overlayDrawable2);
                try {
                    decorView.removeOnAttachStateChangeListener(overlayDrawable2.attachListener);
                }
                catch (final Throwable t2) {}
                if (decorView.isAttachedToWindow()) {
                    overlayDrawable2.attach(decorView);
                }
                else {
                    decorView.addOnAttachStateChangeListener(overlayDrawable2.attachListener);
                }
                this.managersByView.put(decorView, overlayDrawable2);
                // Overlays created after start, while still armed, are given the current listener
                // and a forced redraw, matching what start did for existing ones.
                if (this.armed) {
                    final LambdaDispatcher captureConfig = this.captureConfig;
                    if (captureConfig != null) {
                        overlayDrawable2.frameListener = captureConfig;
                        overlayDrawable2.forceRedraw = true;
                    }
                }
            }
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * A lock is valid for timeMs from its start up to, but not including, its end. With no end it
     * lasts 3000 ms: started at 1000, timeMs 2500 gives expiry 4000 and true. Expiry is judged
     * against the real clock, not timeMs, so if uptime is already at least 4000 the record is also
     * closed through expireRecord.
     */
    public final boolean isLockValid(final int wv, final long timeMs) {
        final PixelHandover pixelHandover = this.frameRecords.get(wv);
        if (pixelHandover == null) {
            return false;
        }
        final long startedAtMs = pixelHandover.startedAtMs;
        if (timeMs < startedAtMs) {
            return false;
        }
        final long endedAtMs = pixelHandover.endedAtMs;
        if (endedAtMs > 0L) {
            return timeMs < endedAtMs;
        }
        // Without an explicit end, a lock lasts at most 3 seconds.
        final long expiresAtMs = startedAtMs + 3000L;
        if (SystemClock.uptimeMillis() >= expiresAtMs) {
            this.expireRecord(wv, pixelHandover, expiresAtMs);
        }
        return timeMs < expiresAtMs;
    }

    public final OverlayDrawable getManager(final ViewGroup viewGroup) {
        this.lock.lock();
        try {
            return this.managersByView.get(viewGroup);
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * With a live last group, only that group's overlay counts; a missing overlay reads as 0
     * draws, sampled and unchanged. With no group, totals run over all overlays: draw counts
     * summed, sampled only if every one is (true when none exist), and changed if any is.
     */
    public final LockState getLockState() {
        this.lock.lock();
        LockState state;
        try {
            final WeakReference<ViewGroup> lastGroupRef = this.lastGroupRef;
            final ViewGroup viewGroup = (lastGroupRef != null) ? lastGroupRef.get() : null;
            if (viewGroup != null) {
                final OverlayDrawable overlayDrawable = this.managersByView.get(viewGroup);
                state = new LockState((overlayDrawable != null) ? overlayDrawable.drawCount : 0, overlayDrawable == null || overlayDrawable.lastSampled, overlayDrawable != null && overlayDrawable.hasChanges);
            } else {
                int drawCount = 0;
                for (final OverlayDrawable overlayDrawable : this.managersByView.values()) {
                    drawCount += overlayDrawable.drawCount;
                }
                boolean allSampled = true;
                for (final OverlayDrawable overlayDrawable : this.managersByView.values()) {
                    if (!overlayDrawable.lastSampled) {
                        allSampled = false;
                        break;
                    }
                }
                boolean hasChanges = false;
                for (final OverlayDrawable overlayDrawable : this.managersByView.values()) {
                    if (overlayDrawable.hasChanges) {
                        hasChanges = true;
                        break;
                    }
                }
                state = new LockState(drawCount, allSampled, hasChanges);
            }
        } finally {
            this.lock.unlock();
        }
        return state;
    }

    /**
     * Returns null when either frameSource or secondarySource is missing, so overlays then run
     * without a WebView hook. The group's identity hash serves as the id passed to the writer.
     */
    public final SampleWriter createWebViewHook(final ViewGroup viewGroup) {
        final Supplier frameSource = this.frameSource;
        if (frameSource == null) {
            return null;
        }
        final ValueSource secondarySource = this.secondarySource;
        if (secondarySource == null) {
            return null;
        }
        return new SampleWriter((WebViewScanner) this.drawObserverFactory.invoke(viewGroup), this.bandTable, new ErrorCallback(frameSource, 3), secondarySource, System.identityHashCode(viewGroup), new FrameLockFunction(2, this, FrameLockManager.class, "onWebViewDrawObserved", "onWebViewDrawObserved$screenshot_littleRelease(IJ)J", 0, 0));
    }

    /**
     * Closes a record at endedAtMs only if it is still the exact record read; if another thread
     * replaced it first, nothing changes and neither the counter nor the log fires. The logged
     * afterMs is the lock's lifetime, endedAtMs minus its start.
     */
    public final void expireRecord(final int wv, final PixelHandover old, final long endedAtMs) {
        final PixelHandover copy = PixelHandover.copy(old, endedAtMs, false, 0L, 123);
        if (this.frameRecords.replace(wv, old, copy)) {
            FrameCounters.expiredPixels.incrementAndGet();
            if ((Boolean) this.debugEnabled.invoke()) {
                final StringBuilder sb = new StringBuilder("PIXELS-EXPIRED wv=");
                sb.append(wv);
                sb.append(" afterMs=");
                sb.append(endedAtMs - old.startedAtMs);
                final String string = sb.toString();
                Log.d("Acme-FrameLock", "SKIP " + string);
            }
        }
    }

    /**
     * Returns the new lock's sequence number, or 0 when a recent open lock is reused. The document
     * epoch comes from the page layout cache, or is 0 without a frameSource. paintReported carries
     * over only when proof is requested and the old record had ended or already reported paint.
     */
    public final long lockFrame(final int wv, final boolean proofRequested) {
        final long uptimeMillis = SystemClock.uptimeMillis();
        final ConcurrentHashMap<Integer, PixelHandover> frameRecords = this.frameRecords;
        final PixelHandover old = frameRecords.get(wv);
        final Supplier frameSource = this.frameSource;
        long documentEpoch;
        if (frameSource != null) {
            documentEpoch = ((PageLayoutCache) frameSource.invoke()).getEntryVersion(wv);
        }
        else {
            documentEpoch = 0L;
        }
        final boolean paintReported = proofRequested && old != null && (old.endedAtMs != 0L || old.paintReported);
        final AtomicLong sequence = this.sequence;
        final ActionHub bandTable = this.bandTable;
        // A lock taken less than 100 ms ago is reused; only a new document epoch is recorded.
        if (old != null && old.endedAtMs == 0L && uptimeMillis - old.startedAtMs < 100L) {
            if (old.documentEpoch != documentEpoch) {
                frameRecords.put(wv, new PixelHandover(sequence.incrementAndGet(), old.startedAtMs, documentEpoch, paintReported));
                bandTable.markDirty(wv);
            }
            return 0L;
        }
        // decodedFrames is rebuilt only when no lock is valid right now; a still-valid lock older
        // than 100 ms keeps its decoded band but still gets a new record below. isLockValid may
        // also close an expired record as a side effect.
        if (!this.isLockValid(wv, uptimeMillis)) {
            final long uptimeMillis2 = SystemClock.uptimeMillis();
            final ReentrantLock lock = (ReentrantLock) bandTable.lock;
            lock.lock();
            ArrayList<FrameBand> list;
            // Holding the table's lock, each entry contributes at most its first band with this
            // id, paired with the entry's storedAtMs for ordering.
            try {
                final SpectrumEntry[] entries = (SpectrumEntry[]) bandTable.entries;
                final ArrayList<Pair> matches = new ArrayList<Pair>();
                for (final SpectrumEntry entry : entries) {
                    Pair pair = null;
                    if (entry != null) {
                        FrameBand match = null;
                        for (final Object band : entry.bands) {
                            if (((FrameBand) band).bandId == wv) {
                                match = (FrameBand) band;
                                break;
                            }
                        }
                        if (match != null) {
                            final Long storedAtMs = entry.storedAtMs;
                            pair = new Pair(storedAtMs, match);
                        }
                    }
                    if (pair != null) {
                        matches.add(pair);
                    }
                }
                // Matches are ordered by ExitReasonComparator and cut to 16; the first of that
                // order drives the choice below.
                final Iterable recent = CollectionUtils.take(16, CollectionUtils.sortedWith(matches, new ExitReasonComparator(10)));
                list = new ArrayList<FrameBand>(IterableUtils.sizeOrDefault(recent, 10));
                for (final Object pair : recent) {
                    list.add((FrameBand) ((Pair) pair).second);
                }
            }
            finally {
                lock.unlock();
            }
            final FrameBand frameBand = (FrameBand) CollectionUtils.firstOrNull(list);
            final ConcurrentHashMap<Integer, FrameBand> decodedFrames = this.decodedFrames;
            // No match, or a first band without band data, clears the decoded frame for this id.
            if (frameBand != null && frameBand.bands != null) {
                if (frameBand.ready) {
                    FrameBand fromBands;
                    // A ready, valid band is combined with the other matches at the current time;
                    // a ready but invalid one is stored as is.
                    if (frameBand.isValid()) {
                        fromBands = BooleanHash.bandsFor(list, uptimeMillis2);
                    }
                    else {
                        fromBands = frameBand;
                    }
                    decodedFrames.put(wv, fromBands);
                }
                else {
                    // Most recent ready band reported within the last second.
                    FrameBand frameBand2 = null;
                    for (final FrameBand candidate : list) {
                        if (!candidate.ready || !candidate.isValid()) {
                            continue;
                        }
                        final long readyAtMs = candidate.timestamp;
                        if (readyAtMs > 0L && uptimeMillis2 - readyAtMs <= 1000L) {
                            frameBand2 = candidate;
                            break;
                        }
                    }
                    final List emptyList = EmptyItems.EMPTY;
                    final FrameBand copyWith = FrameBand.copyWith(frameBand, emptyList, emptyList, false, 49135);
                    FrameBand fromBands2;
                    if (frameBand2 != null) {
                        // Keeps the qualifying candidate and everything after it in the ordered
                        // list, dropping the newer bands before it, then combines them.
                        final ArrayList<FrameBand> list3 = new ArrayList<FrameBand>();
                        boolean found = false;
                        for (final FrameBand frameBand3 : list) {
                            if (found) {
                                list3.add(frameBand3);
                            }
                            else if (frameBand3 == frameBand2) {
                                found = true;
                                list3.add(frameBand3);
                            }
                        }
                        fromBands2 = BooleanHash.bandsFor(list3, uptimeMillis2);
                    }
                    else if (!frameBand.isValid() && frameBand.reason.equals("VIEWPORT_CHANGE")) {
                        fromBands2 = copyWith;
                    }
                    else {
                        fromBands2 = FrameBand.copyWith(copyWith, null, null, true, 32767);
                    }
                    decodedFrames.put(wv, fromBands2);
                }
            }
            else {
                decodedFrames.remove(wv);
            }
        }
        // The new record starts now, marks the id dirty in the band table and posts a
        // LockUpdateTask for it.
        final long incrementAndGet = sequence.incrementAndGet();
        frameRecords.put(wv, new PixelHandover(incrementAndGet, uptimeMillis, documentEpoch, paintReported));
        bandTable.markDirty(wv);
        this.mainThreadExecutor.invoke(new LockUpdateTask(this, wv, 0));
        return incrementAndGet;
    }

    /**
     * The loop retries only when replace fails because another thread changed the record in
     * between. It gives up without a change when the record is missing, already ended, has paint
     * reported, or belongs to an older document epoch. markExpired runs afterwards in every case.
     */
    public final void releaseFrame(final int wv) {
        this.requestedFrames.put(wv, true);
        final ConcurrentHashMap<Integer, PixelHandover> frameRecords = this.frameRecords;
        do {
            final PixelHandover oldValue = frameRecords.get(wv);
            if (oldValue == null) {
                break;
            }
            if (oldValue.endedAtMs != 0L) {
                break;
            }
            if (oldValue.paintReported) {
                break;
            }
            final Supplier frameSource = this.frameSource;
            PageLayoutCache value;
            if (frameSource != null) {
                value = (PageLayoutCache) frameSource.invoke();
            }
            else {
                value = null;
            }
            if (value != null && value.getEntryVersion(wv) != oldValue.documentEpoch) {
                break;
            }
            if (frameRecords.replace(wv, oldValue, PixelHandover.copy(oldValue, 0L, false, 0L, 63))) {
                break;
            }
        } while (true);
        this.markExpired(wv);
    }

    /**
     * After trying to expire the lock, a layout pass is posted only when the pending layout's
     * supersededBySeq exceeds both the stored minimum and the requested count, absent values
     * counting as Integer.MIN_VALUE. For example, seq 5 with minimum 3 and no request posts a
     * LayoutState for 5.
     */
    public final void requestRedraw(final int wv) {
        this.markExpired(wv);
        final Supplier frameSource = this.frameSource;
        if (frameSource == null) {
            return;
        }
        final PageLayoutCache value = (PageLayoutCache) frameSource.invoke();
        final PreviousLayout previousLayout = (PreviousLayout) value.pending.get(wv);
        Integer supersededBySeq = null;
        if (previousLayout != null) {
            final int seq = previousLayout.supersededBySeq;
            final Integer minCount = (Integer) value.minCounts.get(wv);
            if (((minCount != null) ? minCount : Integer.MIN_VALUE) < seq) {
                final Integer requested = (Integer) value.requested.get(wv);
                if (((requested != null) ? requested : Integer.MIN_VALUE) < seq) {
                    supersededBySeq = seq;
                }
            }
        }
        if (supersededBySeq == null) {
            return;
        }
        final int seq2 = supersededBySeq;
        this.mainThreadExecutor.invoke(new LayoutState(this, value, wv, seq2, 0));
    }

    /**
     * Allows 2% slack: a 1000x2000 group accepts bitmaps up to 1020x2040. With no group, or a
     * group that is not yet laid out, any bitmap passes.
     */
    public final boolean matchesViewSize(final Bitmap bitmap) {
        final WeakReference<ViewGroup> lastGroupRef = this.lastGroupRef;
        if (lastGroupRef != null) {
            final ViewGroup viewGroup = lastGroupRef.get();
            if (viewGroup != null) {
                final int width = viewGroup.getWidth();
                final int height = viewGroup.getHeight();
                if (width <= 0 || height <= 0) {
                    return true;
                }
                return bitmap.getWidth() <= width * 1.02f && bitmap.getHeight() <= height * 1.02f;
            }
        }
        return true;
    }

    public final void removeDetachedManagers() {
        this.lock.lock();
        try {
            final Iterable<ViewGroup> iterable = this.managersByView.keySet();
            // Keys are collected first and removed in a second pass, since removing from a
            // WeakHashMap while iterating its key set would break the iteration.
            final ArrayList<ViewGroup> list = new ArrayList<ViewGroup>();
            for (final ViewGroup viewGroup : iterable) {
                if (!viewGroup.isAttachedToWindow()) {
                    final OverlayDrawable overlayDrawable = this.managersByView.get(viewGroup);
                    // Only detached hosts whose overlay is armed are dropped and detached; a
                    // detached host with an unarmed overlay stays in the map.
                    if (overlayDrawable == null || !overlayDrawable.armed) {
                        continue;
                    }
                    list.add(viewGroup);
                }
            }
            for (final ViewGroup key : list) {
                final OverlayDrawable overlayDrawable = this.managersByView.remove(key);
                if (overlayDrawable == null) {
                    continue;
                }
                overlayDrawable.detach();
            }
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Acts only on an open record that has no proof requested and still matches the document epoch
     * with a known layout. The replacement copy is written by compare-and-replace, so only the
     * caller whose replace succeeds posts the LockRunnable, which receives both the old and the
     * new record.
     */
    public final void markExpired(final int wv) {
        final PixelHandover pixelHandover = this.frameRecords.get(wv);
        if (pixelHandover == null) {
            return;
        }
        if (pixelHandover.endedAtMs != 0L) {
            return;
        }
        if (pixelHandover.proofRequested) {
            return;
        }
        final Supplier frameSource = this.frameSource;
        if (frameSource == null) {
            return;
        }
        final PageLayoutCache value = (PageLayoutCache) frameSource.invoke();
        if (value.getEntryVersion(wv) != pixelHandover.documentEpoch) {
            return;
        }
        if (value.layouts.get(wv) == null) {
            return;
        }
        final PixelHandover copy = PixelHandover.copy(pixelHandover, 0L, true, 0L, 111);
        if (this.frameRecords.replace(wv, pixelHandover, copy)) {
            this.mainThreadExecutor.invoke(new LockRunnable(this, wv, copy, value, pixelHandover));
        }
    }

    public final ResolvedFrame buildSnapshot(final int bandsId, final int bitmapWidth, final int bitmapHeight, final View view, final long capturedAtMs) {
        DomSnapshot snapshot;
        SpectrumEntry entry;
        String rejectReason;
        try {
            // Ids from 1 to 255 index slot id-1 in the registry and the table, each read under its
            // own lock; 0, negative or larger ids find nothing.
            if (bandsId > 0) {
                final ReentrantLock lock = this.bandRegistry.lock;
                lock.lock();
                Object value;
                try {
                    if (bandsId >= 1 && bandsId <= 255) {
                        value = this.bandRegistry.slots[bandsId - 1];
                    }
                    else {
                        value = null;
                    }
                }
                finally {
                    lock.unlock();
                }
                snapshot = (DomSnapshot) value;
            }
            else {
                snapshot = null;
            }
            if (bandsId > 0) {
                final ActionHub bandTable = this.bandTable;
                final ReentrantLock lock2 = (ReentrantLock) bandTable.lock;
                lock2.lock();
                try {
                    if (bandsId >= 1 && bandsId <= 255) {
                        entry = ((SpectrumEntry[]) bandTable.entries)[bandsId - 1];
                    }
                    else {
                        entry = null;
                    }
                }
                finally {
                    lock2.unlock();
                }
            }
            else {
                entry = null;
            }
            if (entry != null) {
                // An entry is rejected if stored after the capture time, or if both it and the
                // view have owners and they differ. It is also rejected on an orientation clash:
                // canvas 1080x1920 (portrait) against bitmap 1920x1080 (landscape). Square sizes
                // count as not landscape.
                if (entry.storedAtMs > capturedAtMs) {
                    rejectReason = "stored-after-capture";
                }
                else {
                    Integer ownerId;
                    if (view != null) {
                        ownerId = System.identityHashCode(view);
                    }
                    else {
                        ownerId = null;
                    }
                    if (entry.ownerId != 0 && ownerId != null && entry.ownerId != ownerId.intValue()) {
                        rejectReason = "owner-mismatch";
                    }
                    else if (entry.canvasWidth > 0 && entry.canvasHeight > 0
                            && (entry.canvasWidth > entry.canvasHeight) != (bitmapWidth > bitmapHeight)) {
                        rejectReason = "orientation-mismatch";
                    }
                    else {
                        rejectReason = null;
                    }
                }
            }
            else {
                rejectReason = null;
            }
        }
        catch (final Exception ex) {
            return null;
        }
        try {
            if (rejectReason != null && (Boolean) this.debugEnabled.invoke()) {
                final String string = "MARKER bands rejected id=" + bandsId + " reason=" + rejectReason;
                Log.d("Acme-FrameLock", "SKIP " + string);
            }
            // Once rejected, the entry is dropped and the band list stays null, so snapshot bands
            // are not used as a fallback in that case.
            if (rejectReason != null) {
                entry = null;
            }
            List list;
            // Table entry bands take precedence over registry snapshot bands.
            if (rejectReason == null) {
                if (entry != null) {
                    list = entry.bands;
                }
                else if (snapshot != null) {
                    list = snapshot.bands;
                }
                else {
                    list = null;
                }
            }
            else {
                list = null;
            }
            if ((Boolean) this.debugEnabled.invoke()) {
                final StringBuilder sb2 = new StringBuilder("MARKER decode id=");
                sb2.append(bandsId);
                sb2.append(" snapshot=");
                sb2.append(snapshot != null);
                sb2.append(" bands=");
                int size;
                if (list != null) {
                    size = list.size();
                }
                else {
                    size = 0;
                }
                sb2.append(size);
                sb2.append(" bandSource=");
                String string2;
                if (entry != null) {
                    string2 = "buffer";
                }
                else if (list != null) {
                    string2 = "snapshot";
                }
                else {
                    string2 = "-";
                }
                sb2.append(string2);
                final String string3 = sb2.toString();
                Log.d("Acme-FrameLock", "SKIP " + string3);
            }
            // Capture time comes from the entry or the snapshot. Stored time uses the entry's
            // storedAtMs, or else the snapshot's capture time, which stands in for both. The clock
            // value is passed both raw and capped at 2000.
            final long currentTimeMs = this.bandRegistry.currentTimeMs();
            Long snapshotCapturedAtMs;
            if (entry != null) {
                snapshotCapturedAtMs = entry.capturedAtMs;
            }
            else if (snapshot == null) {
                snapshotCapturedAtMs = null;
            }
            else {
                snapshotCapturedAtMs = snapshot.capturedAtMs;
            }
            Long storedAtMs;
            if (entry != null) {
                storedAtMs = entry.storedAtMs;
            }
            else if (snapshot == null) {
                storedAtMs = null;
            }
            else {
                storedAtMs = snapshot.capturedAtMs;
            }
            final Long expectedCapturedAtMs = capturedAtMs;
            return new ResolvedFrame(bandsId, snapshot, list, snapshotCapturedAtMs, storedAtMs, Math.min(2000L, currentTimeMs), currentTimeMs, expectedCapturedAtMs, null, false, 1792);
        }
        catch (final Exception ex) {
            return null;
        }
    }

}
