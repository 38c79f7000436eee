/*
 * Bundles many unrelated one-argument callbacks into one class. Each instance stores a mode and a
 * single captured holder, and invoke switches on the mode and casts the argument to the type that
 * mode expects before handing off to a private handler, which casts the holder as it needs. The
 * handlers cover completion cleanup (closing a resource, counting down a latch, cancelling a call,
 * setting a flag), bitmap pooling, expiry of layout counts, removal of a text-field occlusion
 * rule, and starting or stopping screen recording. A holder of the wrong type fails with a
 * ClassCastException when its handler casts it.
 */
package unnamed;

import kotlin.Unit;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;

import com.uxcam.screenaction.log.Verbose;
import com.uxcam.screenaction.models.OccludeComposable;

import java.io.File;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

// One-argument callback; the mode selects which captured object is acted on.
public final class ErrorCallback extends LambdaBase implements Callback2 {
    public final int mode;
    public final Object holder;

    /**
     * Fixes mode 5, the handler that strips OCCLUDE_ALL_TEXT_FIELDS from a config state.
     */
    public ErrorCallback(PlanGatedStore planGatedStore) {
        super(1);
        this.mode = 5;
        ItemType itemType = ItemType.OVERLAY;
        this.holder = planGatedStore;
    }

    public ErrorCallback(Object obj, int i) {
        super(1);
        this.mode = i;
        this.holder = obj;
    }

    private final Object closeResultProvider(Throwable th) {
        final ResultProvider resultProvider = (ResultProvider) this.holder;
        LazyValue lazyValue = resultProvider.resource;
        // A non-null throwable marks a failed run, so a FailedResult3 is posted before closing; a
        // null one closes without posting anything.
        if (th != null) {
            resultProvider.results.post(new FailedResult3(th));
        }
        // Checking isInitialized first means a resource that was never created is not created just
        // to be closed.
        if (lazyValue.isInitialized()) {
            ((Resource) lazyValue.getValue()).close();
        }
        return Unit.INSTANCE;
    }

    /**
     * Runs the captured action on every completion; the throwable is ignored.
     */
    private final Object runDrawAction(Throwable th) {
        final kotlin.jvm.functions.Function0 drawAction = (kotlin.jvm.functions.Function0) this.holder;
        drawAction.invoke();
        return Unit.INSTANCE;
    }

    private final Object deliverBitmap(Bitmap bitmap) {
        Preconditions.checkNotNullParameter(bitmap, "");
        // The request's owner holder is cast to ErrorCallback and passed with the bitmap to
        // BitmapDelivery.
        BitmapDelivery.deliver((ErrorCallback) ((BitmapRequest) this.holder).owner.holder, bitmap);
        return Unit.INSTANCE;
    }

    private final Object resolveLayout(int i) {
        long uptimeMillis = SystemClock.uptimeMillis();
        Supplier supplier = (Supplier) this.holder;
        PageLayoutCache invoke = (PageLayoutCache) supplier.invoke();
        ConcurrentHashMap concurrentHashMap = invoke.counts;
        ConcurrentHashMap concurrentHashMap2 = invoke.minCounts;
        // Before resolving, an expired count for this key is retired: its count is kept in
        // minCounts as a running maximum, and the entry leaves counts. Example: an entry with
        // count 4 and expiresAtMs 100, read at uptime 150, raises minCounts to 4 unless it already
        // held at least 4, then is removed.
        CountEntry countEntry = (CountEntry) concurrentHashMap.get(i);
        LayoutState layoutState = null;
        if (countEntry != null) {
            int i2 = countEntry.count;
            if (countEntry.expiresAtMs <= uptimeMillis) {
                Integer num = (Integer) concurrentHashMap2.get(i);
                if (num == null || i2 > num) {
                    concurrentHashMap2.put(i, i2);
                }
                invoke.counts.remove(Integer.valueOf(i));
            }
        }
        LayoutState resolveLayout = ((PageLayoutCache) supplier.invoke()).resolveLayout(i, uptimeMillis);
        if (resolveLayout != null) {
            // A timestamp is stored only when the state asks to be recorded, but the state is
            // returned either way; null means nothing resolved.
            if (resolveLayout.shouldRecord()) {
                PageLayoutCache invoke2 = (PageLayoutCache) supplier.invoke();
                Integer valueOf = i;
                // The same uptime drives expiry, resolution and the recorded timestamp, so all
                // three agree.
                Long valueOf2 = uptimeMillis;
                invoke2.timestamps.put(valueOf, valueOf2);
                layoutState = resolveLayout;
            } else {
                layoutState = resolveLayout;
            }
        }
        return layoutState;
    }

    private final Object createCounterFile(File file) {
        Preconditions.checkNotNullParameter(file, "");
        // The new CounterFile takes the holder's coroutine context and the given file.
        return new CounterFile(((CoroutineContextProvider) this.holder).getCoroutineContext(), file);
    }

    private final Object clearTextFieldOcclusion(ApiConfigState apiConfigState) {
        Preconditions.checkNotNullParameter(apiConfigState, "");
        // Edits the store returned by api.copy() and returns it inside a new state. The type is
        // removed from the primary rules, the secondary rules, or both, according to which static
        // type sets contain it.
        final SourceStore copy = apiConfigState.api.copy();
        ItemType itemType = ItemType.OCCLUDE_ALL_TEXT_FIELDS;
        if (PlanGatedStore.primaryTypes.contains(itemType)) {
            copy.primaryRules.remove(itemType);
            // Removing through the iterator lets keys whose per-key map becomes empty be dropped
            // mid-loop without a ConcurrentModificationException.
            Iterator iterator = copy.primaryRulesByKey.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                ((EnumMap) entry.getValue()).remove(itemType);
                if (((EnumMap) entry.getValue()).isEmpty()) {
                    iterator.remove();
                }
            }
        }
        if (PlanGatedStore.secondaryTypes.contains(itemType)) {
            copy.secondaryRules.remove(itemType);
            Iterator iterator = copy.secondaryRulesByKey.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                ((EnumMap) entry.getValue()).remove(itemType);
                if (((EnumMap) entry.getValue()).isEmpty()) {
                    iterator.remove();
                }
            }
        }
        return ApiConfigState.copy(apiConfigState, copy, null, null, 6);
    }

    /**
     * Offers a bitmap to the pool under the cache lock. The oldest entries are evicted until there
     * is room, and the bitmap is kept only if it then fits; otherwise it is recycled. An already
     * recycled bitmap is ignored.
     */
    private final Object cacheBitmap(Bitmap bitmap) {
        Preconditions.checkNotNullParameter(bitmap, "bitmap");
        BitmapCache bitmapCache = (BitmapCache) ((BitmapScaler) this.holder).cache;
        LinkedHashMap linkedHashMap = bitmapCache.bitmaps;
        ReentrantLock reentrantLock = bitmapCache.lock;
        reentrantLock.lock();
        try {
            if (!bitmap.isRecycled()) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Bitmap.Config config = bitmap.getConfig();
                Preconditions.checkNotNullExpressionValue(config, "getConfig(...)");
                // Example: a 100 by 200 ARGB_8888 bitmap gets the key 100:200:ARGB_8888, so
                // bitmaps of equal size and config share a slot.
                String key = width + ":" + height + ":" + config;
                long allocationByteCount = bitmap.getAllocationByteCount();
                long min = bitmapCache.maxSizeBytes;
                ObjectPair lastSize = bitmapCache.lastSize;
                if (lastSize != null) {
                    int lastWidth = ((Number) lastSize.first).intValue();
                    // The byte budget is maxSizeBytes, lowered to three frames of the last size at
                    // four bytes per pixel. Example: a last size of 1080 by 1920 gives
                    // 1080*1920*4*3 = 24,883,200 bytes.
                    min = Math.min((long) (((Number) lastSize.second).intValue() * lastWidth * 4) * 3, min);
                }
                // At most three bitmaps are kept; evict the oldest first
                while (linkedHashMap.size() >= 3 && !linkedHashMap.isEmpty()) {
                    Set entries = linkedHashMap.entrySet();
                    Preconditions.checkNotNullExpressionValue(entries, "<get-entries>(...)");
                    Object first = CollectionUtils.first(entries);
                    Preconditions.checkNotNullExpressionValue(first, "first(...)");
                    Bitmap bitmap2 = (Bitmap) linkedHashMap.remove(((Map.Entry) first).getKey());
                    // Evicted bitmaps are recycled, and their bytes are taken off the running
                    // total.
                    if (bitmap2 != null && !bitmap2.isRecycled()) {
                        bitmapCache.currentSizeBytes -= (long) bitmap2.getAllocationByteCount();
                        bitmap2.recycle();
                    }
                }
                // Next, the oldest entries go until the new bitmap fits the budget. The pool can
                // empty and the bitmap may still not fit, hence the check below.
                while (bitmapCache.currentSizeBytes + allocationByteCount > min && !linkedHashMap.isEmpty()) {
                    Set entries2 = linkedHashMap.entrySet();
                    Preconditions.checkNotNullExpressionValue(entries2, "<get-entries>(...)");
                    Object first2 = CollectionUtils.first(entries2);
                    Preconditions.checkNotNullExpressionValue(first2, "first(...)");
                    Bitmap bitmap3 = (Bitmap) linkedHashMap.remove(((Map.Entry) first2).getKey());
                    if (bitmap3 != null && !bitmap3.isRecycled()) {
                        bitmapCache.currentSizeBytes -= (long) bitmap3.getAllocationByteCount();
                        bitmap3.recycle();
                    }
                }
                if (bitmapCache.currentSizeBytes + allocationByteCount <= min && linkedHashMap.size() < 3) {
                    // A pooled bitmap of the same size and config gives way to this one.
                    Bitmap replaced = (Bitmap) linkedHashMap.put(key, bitmap);
                    if (replaced != null && !replaced.isRecycled()) {
                        bitmapCache.currentSizeBytes -= (long) replaced.getAllocationByteCount();
                        // Offering the same bitmap again removes and re-adds its bytes, leaving
                        // the total unchanged, and does not recycle it.
                        if (replaced != bitmap) {
                            replaced.recycle();
                        }
                    }
                    bitmapCache.currentSizeBytes += allocationByteCount;
                } else {
                    // A bitmap that is not kept is recycled here, so callers must not use a bitmap
                    // after offering it.
                    bitmap.recycle();
                }
                linkedHashMap.size();
            }
        } finally {
            reentrantLock.unlock();
        }
        return Unit.INSTANCE;
    }

    /**
     * Passes the suppression state straight to the listener.
     */
    private final Object notifySuppressed(SuppressionState suppressedInfo) {
        Preconditions.checkNotNullParameter(suppressedInfo, "suppressed");
        ((SuppressionListener) this.holder).invoke(suppressedInfo);
        return Unit.INSTANCE;
    }

    /**
     * Returns true when the view was collected and false when it is attached, dropping its pending
     * entry in both cases; a detached live view is left to retryAttach.
     */
    private final Object pruneComposable(OccludeComposable event) {
        ActionHub actionHub = (ActionHub) this.holder;
        Preconditions.checkNotNullParameter(event, "");
        View view = (View) event.getView().get();
        if (view == null) {
            ((HashMap) actionHub.pendingViews).remove(event.getIdentifier());
            return true;
        }
        if (view.isAttachedToWindow()) {
            ((HashMap) actionHub.pendingViews).remove(event.getIdentifier());
            return false;
        }
        return ActionHub.retryAttach(actionHub, event);
    }

    private final Object markCompleted(Throwable th) {
        final AtomicBoolean atomicBoolean = (AtomicBoolean) this.holder;
        // Set on every completion, success or failure; the throwable is not inspected.
        atomicBoolean.set(true);
        return Unit.INSTANCE;
    }

    /**
     * Stores the reason into the holder's value, replacing any earlier one.
     */
    private final Object setReason(String it) {
        Preconditions.checkNotNullParameter(it, "reason");
        ((SerializableHolder) this.holder).value = it;
        return Unit.INSTANCE;
    }

    private final Object matchesStart(ResultState it) {
        Preconditions.checkNotNullParameter(it, "");
        // Matches when the result's id equals the cache's startNanos.
        return it.id == ((TrackCache) this.holder).startNanos;
    }

    private final Object lookupScreenEntry(String it) {
        Preconditions.checkNotNullParameter(it, "screenName");
        return (String) ((SessionTracker) this.holder).getFrameWriter().entries.get(it);
    }

    private final Object releaseLatch(Throwable th) {
        final CountDownLatch countDownLatch = (CountDownLatch) this.holder;
        // Counted down on every completion, so a waiter is released even when the work failed.
        countDownLatch.countDown();
        return Unit.INSTANCE;
    }

    private final Object triggerUnlessSet(boolean z) {
        // The action runs only when the flag is false; true does nothing.
        if (!z) {
            ((kotlin.jvm.functions.Function0) this.holder).invoke();
        }
        return Unit.INSTANCE;
    }

    private final Object isViewUnderTouch(View it) {
        Preconditions.checkNotNullParameter(it, "");
        final TouchPoint touchPoint = (TouchPoint) this.holder;
        boolean z;
        // A view qualifies only when it is visible, shown and of non-zero size, and its visible
        // on-screen rectangle contains the touch point. Example: a visible rect of (0, 0, 100, 50)
        // contains (10, 20) but not (100, 20), because Rect.contains excludes the right and bottom
        // edges.
        if (it.getVisibility() == View.VISIBLE && it.isShown() && it.getWidth() > 0 && it.getHeight() > 0) {
            Rect rect = new Rect();
            z = it.getGlobalVisibleRect(rect) && rect.contains(touchPoint.x, touchPoint.y);
        } else {
            z = false;
        }
        return Boolean.valueOf(z);
    }

    private final Object cancelCall(Throwable th) {
        final HttpCall httpCall = (HttpCall) this.holder;
        // Cancels the call on every completion, including normal ones.
        httpCall.cancel();
        return Unit.INSTANCE;
    }

    private final Object markUploaded(UploadSession mutateUnlessCancelled) {
        Preconditions.checkNotNullParameter(mutateUnlessCancelled, "$this$mutateUnlessCancelled");
        final ArtifactKind dataKind = (ArtifactKind) this.holder;
        // The choice is made by ordinal: 0 marks data uploaded and 1 marks video uploaded, each
        // stamping lastUpdated. Other ordinals change nothing, so reordering the enum changes this
        // behaviour.
        int ordinal = dataKind.ordinal();
        if (ordinal == 0) {
            mutateUnlessCancelled.uploadedData = true;
            mutateUnlessCancelled.lastUpdated = System.currentTimeMillis();
        } else if (ordinal == 1) {
            mutateUnlessCancelled.uploadedVideo = true;
            mutateUnlessCancelled.lastUpdated = System.currentTimeMillis();
        }
        return Unit.INSTANCE;
    }

    private final Object handleScreenVideoController(ScreenVideoController screenVideoController) {
        CallbackAdapter callbackAdapter = (CallbackAdapter) this.holder;
        // Kind 11 stops recording and releases the latch; any other kind starts a recording
        // session.
        switch (callbackAdapter.kind) {
            case 11: {
                SessionInfo sessionInfo = (SessionInfo) callbackAdapter.first;
                CountDownLatch countDownLatch = (CountDownLatch) callbackAdapter.second;
                // A null controller skips the stop but still counts down.
                if (screenVideoController != null) {
                    try {
                        try {
                            // stopSeconds is converted to milliseconds, so 5 becomes 5000.
                            screenVideoController.stateMachine.requestStop(sessionInfo.stopSeconds * 1000L, false);
                        } catch (Exception e) {
                            // A failed stop is logged and reported but not rethrown, so the latch
                            // is still counted down below.
                            Verbose.debugE(new FailureMessage(5, e), Verbose.LogTag.SCREEN_RECORDING);
                            HashMap hashMap = new HashMap();
                            String event = "[ #event# ]".replace("#event#", "Exception");
                            hashMap.put("site_of_error", "ServiceHandler::stopVideoCaptureAt()::controllerStop");
                            hashMap.put("reason", e.getMessage());
                            SdkHelpers.logError(event, hashMap);
                        }
                    } catch (Throwable th) {
                        // Anything escaping the inner catch, such as an Error, still releases the
                        // latch before propagating, so waiters are not blocked forever.
                        countDownLatch.countDown();
                        throw th;
                    }
                }
                countDownLatch.countDown();
                return Unit.INSTANCE;
            }
            default: {
                ScreenRecorder screenActionRepository = (ScreenRecorder) callbackAdapter.first;
                CrashSession crashSession = (CrashSession) callbackAdapter.second;
                // Without a controller, the start is reported as an IllegalStateException through
                // onError instead of being thrown.
                if (screenVideoController == null) {
                    HashMap hashMap2 = new HashMap();
                    String event2 = "[ #event# ]".replace("#event#", "Exception");
                    hashMap2.put("site_of_error", "ServiceHandler::doStartUxcamServiceInternal()::controllerInit");
                    hashMap2.put("reason", "ScreenVideoController unavailable");
                    SdkHelpers.logError(event2, hashMap2);
                    screenActionRepository.onError(crashSession, new IllegalStateException("ScreenVideoController unavailable"));
                    return Unit.INSTANCE;
                }
                try {
                    Verbose.debugD(new PruneLog(screenActionRepository, 26), Verbose.LogTag.SCREEN_RECORDING);
                    screenVideoController.startSession(screenActionRepository.sessionContext, new ActionHub(screenActionRepository, crashSession));
                    return Unit.INSTANCE;
                } catch (Exception e) {
                    HashMap hashMap3 = new HashMap();
                    String event3 = "[ #event# ]".replace("#event#", "Exception");
                    hashMap3.put("site_of_error", "ServiceHandler::doStartUxcamServiceInternal()::controllerStart");
                    hashMap3.put("reason", e.getMessage());
                    SdkHelpers.logError(event3, hashMap3);
                    screenActionRepository.onError(crashSession, e);
                    return Unit.INSTANCE;
                }
            }
        }
    }

    /**
     * Modes 0 to 17 go to their own handlers and any other value goes to the recording handler. A
     * wrong argument type fails the cast, and a null argument for modes 3 or 9 fails on unboxing.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                return closeResultProvider((Throwable) obj);
            case 1:
                return runDrawAction((Throwable) obj);
            case 2:
                return deliverBitmap((Bitmap) obj);
            case 3:
                return resolveLayout(((Number) obj).intValue());
            case 4:
                return createCounterFile((File) obj);
            case 5:
                return clearTextFieldOcclusion((ApiConfigState) obj);
            case 6:
                return cacheBitmap((Bitmap) obj);
            case 7:
                return notifySuppressed((SuppressionState) obj);
            case 8:
                return pruneComposable((OccludeComposable) obj);
            case 9:
                return triggerUnlessSet(((Boolean) obj).booleanValue());
            case 10:
                return isViewUnderTouch((View) obj);
            case 11:
                return setReason((String) obj);
            case 12:
                return matchesStart((ResultState) obj);
            case 13:
                return cancelCall((Throwable) obj);
            case 14:
                return lookupScreenEntry((String) obj);
            case 15:
                return markCompleted((Throwable) obj);
            case 16:
                return releaseLatch((Throwable) obj);
            case 17:
                return markUploaded((UploadSession) obj);
            default:
                return handleScreenVideoController((ScreenVideoController) obj);
        }
    }
}
