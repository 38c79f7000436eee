/*
 * Runs one of four suspendable tasks, chosen by variant, and each task uses the single context
 * object. Variant 0 copies the current image of a Flutter surface. Variant 1 parses a JSON string
 * literal into a frame key and the rest of its payload. Variant 2 captures the current activity's
 * windows into a redacted, scaled frame packet, and any other variant finishes a session sink.
 * Both create and invoke rebuild the coroutine with the same variant and context before
 * invokeSuspend runs. Variant 2 shares state through the ReferenceHolder: an atomic guard lets
 * only one capture hold it at a time, and the holder also carries pause, counter and size fields
 * that this code reads and updates.
 */
package unnamed;

import android.util.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.uxcam.screenaction.log.Verbose;
import com.uxcam.screenshot.screenshotTaker.CrossPlatformDelegate;

import io.flutter.embedding.android.FlutterSurfaceView;
import io.flutter.embedding.engine.renderer.FlutterRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONTokener;

/**
 * Each instance pairs a variant number with a context object whose type depends on that variant;
 * create and invoke cast the context back, so a mismatched pair fails with ClassCastException.
 */
public final class FrameSourceCoroutine extends SuspendLambda implements Function2 {
    /**
     * Selects the branch taken by create, invoke and invokeSuspend: 0 is the surface, 1 the
     * string, 2 the holder, and any other value the sink.
     */
    public final int variant;
    /**
     * Its type follows the variant (SurfaceView, String, ReferenceHolder or SessionSink); it is
     * stored as Object and cast at each use.
     */
    public final Object context;

    public FrameSourceCoroutine(Object obj, Continuation4 continuation, int i) {
        super(2, continuation);
        this.variant = i;
        this.context = obj;
    }

    @Override
    public final Continuation4 create(Object obj, Continuation4 continuation) {
        // Builds a fresh coroutine for the given continuation with the same context and variant,
        // ignoring the incoming obj. Every variant other than 0, 1 and 2 is rebuilt as variant 3.
        switch (this.variant) {
            case 0:
                return new FrameSourceCoroutine((SurfaceView) this.context, continuation, 0);
            case 1:
                return new FrameSourceCoroutine((String) this.context, continuation, 1);
            case 2:
                return new FrameSourceCoroutine((ReferenceHolder) this.context, continuation, 2);
            default:
                return new FrameSourceCoroutine((SessionSink) this.context, continuation, 3);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                // Variant 0 goes through create, while the others construct a new instance
                // directly; either way invokeSuspend runs on a new instance with Unit as its
                // input.
                return ((FrameSourceCoroutine) create((CoroutineScope) obj, (Continuation4) obj2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return new FrameSourceCoroutine((String) this.context, (Continuation4) obj2, 1).invokeSuspend(Unit.INSTANCE);
            case 2:
                return new FrameSourceCoroutine((ReferenceHolder) this.context, (Continuation4) obj2, 2).invokeSuspend(Unit.INSTANCE);
            default:
                // For the session-sink variant the result of invokeSuspend is dropped and Unit is
                // always returned.
                FrameSourceCoroutine frameSourceCoroutine = new FrameSourceCoroutine((SessionSink) this.context, (Continuation4) obj2, 3);
                Unit unit = Unit.INSTANCE;
                frameSourceCoroutine.invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.variant) {
            case 0: {
                // throwOnFailure raises the failure carried in obj, if there is one, before any
                // work starts; every branch begins with it.
                SdkHelpers.throwOnFailure(obj);
                try {
                    SurfaceView surfaceView = (SurfaceView) this.context;
                    FlutterSurfaceView flutterSurfaceView;
                    // Only a FlutterSurfaceView with an attached renderer that is displaying
                    // Flutter UI yields an image; any other view, a missing renderer or a null
                    // bitmap ends in null.
                    if (surfaceView instanceof FlutterSurfaceView) {
                        flutterSurfaceView = (FlutterSurfaceView) surfaceView;
                    } else {
                        flutterSurfaceView = null;
                    }
                    if (flutterSurfaceView != null) {
                        FlutterRenderer flutterRenderer = flutterSurfaceView.getAttachedRenderer();
                        if (flutterRenderer != null && flutterRenderer.isDisplayingFlutterUi()) {
                            Bitmap bitmap = flutterRenderer.getBitmap();
                            if (bitmap != null) {
                                // The copy is a new immutable ARGB_8888 bitmap, so the caller gets
                                // its own pixels in a fixed format.
                                return bitmap.copy(Bitmap.Config.ARGB_8888, false);
                            }
                        }
                    }
                } catch (Exception unused) {
                }
                return null;
            }
            case 1: {
                SdkHelpers.throwOnFailure(obj);
                String str = (String) this.context;
                SessionPair parseResult;
                // The string is parsed only if it is non-null, is not the literal text null, and
                // is at most 2016648 characters long; otherwise the result is null.
                if (str != null && !str.equals("null") && str.length() <= 2016648) {
                    String decoded;
                    try {
                        // nextValue reads one JSON value, and only a JSON string literal is
                        // accepted and unquoted; a number, object, array or parse error all give
                        // null.
                        Object value = new JSONTokener(str).nextValue();
                        if (value instanceof String) {
                            decoded = (String) value;
                        } else {
                            decoded = null;
                        }
                    } catch (Throwable e) {
                        decoded = null;
                    }
                    if (decoded != null) {
                        parseResult = FileUtils.parseMessage(0, decoded);
                    } else {
                        parseResult = null;
                    }
                } else {
                    parseResult = null;
                }
                if (parseResult != null) {
                    // The result is kept only when the frame key's id equals the session key
                    // parsed alongside it; a mismatch is treated like a failed parse.
                    if (!Preconditions.areEqual(((FrameKey) parseResult.frameKey).id, (String) parseResult.sessionKey)) {
                        parseResult = null;
                    }
                    if (parseResult != null) {
                        FrameKey frameKey = (FrameKey) parseResult.frameKey;
                        // The pair holds the frame key and the payload from offset onward; for
                        // example, a payload of length 10 with offset 4 yields its last 6
                        // characters.
                        String rest = ((String) parseResult.payload).substring(parseResult.offset);
                        return new Pair(frameKey, rest);
                    }
                }
                return null;
            }
            case 2: {
                SdkHelpers.throwOnFailure(obj);
                ReferenceHolder referenceHolder = (ReferenceHolder) this.context;
                // Wall-clock and elapsed-realtime stamps are taken once at entry; both go into the
                // packet, and the final frameDuration is measured from the wall-clock stamp.
                long jCurrentTimeMillis = System.currentTimeMillis();
                long jElapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                long sessionTime;
                try {
                    SessionTracker choreographer = SessionTracker.instance;
                    SessionTimer sessionTimer = AppHelper.getCoordinator().getSessionStore();
                    // sessionTime is the elapsed time in milliseconds of the running session
                    // timer, or -1 when the timer is stopped or reading it throws; -1 sends the
                    // branch to the Frame Dropped warning below.
                    if (sessionTimer.running) {
                        sessionTime = sessionTimer.elapsedMs();
                    } else {
                        sessionTime = -1L;
                    }
                } catch (Exception unused) {
                    sessionTime = -1L;
                }
                if (sessionTime >= 0L) {
                    Object token = new Object();
                    AtomicReference atomicReference = referenceHolder.guard;
                    // The loop claims the guard by swapping null for a fresh token. If another
                    // token already holds it, get() is non-null, so the loop ends and no frame is
                    // produced. The loop repeats only while the guard still reads null, which
                    // retries a failed swap against a free guard.
                    do {
                        if (atomicReference.compareAndSet(null, token)) {
                            // Once a capture is handed off, its completion callback releases the guard.
                            boolean captureStarted = false;
                            CaptureHandle captureHandle = null;
                            try {
                                try {
                                    SessionTracker choreographer2 = SessionTracker.instance;
                                    ConfigState2 config = AppHelper.getCoordinator().getConfigState();
                                    LifecycleManager lifecycle = AppHelper.getCoordinator().getLifecycleManager();
                                    // Capture goes ahead only when the config is not disabled and
                                    // the lifecycle is not throttled; otherwise the else branch
                                    // records a pause.
                                    if (!config.disabled && !lifecycle.isThrottled()) {
                                        if (referenceHolder.paused) {
                                            // When a pause ends, the time since pauseStartMillis
                                            // is logged and sent as telemetry; for example, a
                                            // pause begun at 10000 ms and ended at 12500 ms
                                            // reports pause_duration_ms 2500.0 together with the
                                            // number of frames skipped meanwhile.
                                            long pauseDuration = System.currentTimeMillis() - referenceHolder.pauseStartMillis;
                                            Verbose.debugI(new FrameSourceLogMessage(referenceHolder, pauseDuration, 0), Verbose.LogTag.DEFAULT);
                                            TelemetryEvent telemetryEvent = new TelemetryEvent(0);
                                            telemetryEvent.eventName = telemetryEvent.eventName.replace("#event#", "screen_recording_resumed");
                                            telemetryEvent.put("pause_duration_ms", "" + (float) pauseDuration);
                                            telemetryEvent.putCount(referenceHolder.skippedFrames, "paused_frames_skipped");
                                            telemetryEvent.put("site_of_error", "BitmapFrameSource::nextFramePacketBlocking");
                                            telemetryEvent.submit(1);
                                            // Resetting the count here means each resume reports
                                            // only the frames skipped during that pause.
                                            referenceHolder.skippedFrames = 0;
                                        }
                                        referenceHolder.paused = false;
                                        Context context = AppContextHolder.currentContext();
                                        // Only an Activity context can be captured; any other
                                        // context, or none, is logged as a skipped frame with the
                                        // reason no_activity.
                                        Activity activity = context instanceof Activity ? (Activity) context : null;
                                        if (activity == null) {
                                            Verbose.debugI(new UxCamLogHelper(25), Verbose.LogTag.DEFAULT);
                                            HashMap map = new HashMap<>();
                                            String event = "[ #event# ]".replace("#event#", "frame_skipped");
                                            map.put("reason", "no_activity");
                                            map.put("site_of_error", "BitmapFrameSource::nextFramePacketBlocking");
                                            SdkHelpers.logInfo(event, map);
                                            AtomicReference heldGuard = referenceHolder.guard;
                                            // This loop appears at every early exit and gives the
                                            // guard back. It swaps the token for null and retries
                                            // only while the guard still holds this token, so it
                                            // never clears a guard that another token owns.
                                            while (!heldGuard.compareAndSet(token, null) && heldGuard.get() == token) {
                                            }
                                            return null;
                                        }
                                        CountDownLatch countDownLatch = new CountDownLatch(1);
                                        AtomicReference bitmapReference = new AtomicReference<>(null);
                                        ScreenActionConfig screenActionConfig = AppHelper.getCoordinator().getScreenActionConfig();
                                        // A missing capture target ends the attempt before any
                                        // window is touched, and the guard is released.
                                        if (config.captureTarget == null) {
                                            AtomicReference heldGuard = referenceHolder.guard;
                                            while (!heldGuard.compareAndSet(token, null) && heldGuard.get() == token) {
                                            }
                                            return null;
                                        }
                                        int captureFlags = referenceHolder.captureFlags;
                                        // The window roots are snapshotted first, and on success
                                        // their root views get the mask for the capture flags
                                        // before pixels are taken; a failed snapshot releases the
                                        // guard and returns null.
                                        WindowSnapshot windowSnapshot = screenActionConfig.snapshotter.captureWindows(activity);
                                        if (windowSnapshot.failure == null) {
                                            List list = windowSnapshot.windows;
                                            ArrayList arrayList = new ArrayList<>(list.size());
                                            Iterator it = list.iterator();
                                            while (it.hasNext()) {
                                                arrayList.add(((WindowItem) it.next()).rootView);
                                            }
                                            screenActionConfig.applyMask(activity, arrayList, captureFlags);
                                        }
                                        if (windowSnapshot.failure != null) {
                                            AtomicReference heldGuard = referenceHolder.guard;
                                            while (!heldGuard.compareAndSet(token, null) && heldGuard.get() == token) {
                                            }
                                            return null;
                                        }
                                        List windows = windowSnapshot.windows;
                                        String currentTag = ReferenceHolder.currentTag();
                                        long captureStartMillis = System.currentTimeMillis();
                                        // pendingCaptures counts every capture that is started,
                                        // whether or not it later completes.
                                        referenceHolder.pendingCaptures++;
                                        AtomicReference callbackReference = new AtomicReference<>(null);
                                        // The cross-platform side is asked for the rects this frame covers.
                                        CrossPlatformDelegate crossPlatform = DefaultProviders.crossPlatformDelegate.invoke();
                                        crossPlatform.setAppReadyForScreenshot();
                                        Pixelize captureDefaults = Pixelize.instance;
                                        // The latch, the bitmap slot and the return-to-pool slot
                                        // are passed to BitmapResultCallback; the code below reads
                                        // both slots only after waiting on the latch.
                                        captureHandle = Pixelize.getInstance().forContext(activity.getApplicationContext())
                                                .capture(activity, windows, referenceHolder.captureFlags, referenceHolder.maskFlags, currentTag,
                                                        new BitmapResultCallback(bitmapReference, callbackReference, countDownLatch));
                                        // From this point the catch blocks below skip releasing
                                        // the guard, because captureStarted is true.
                                        captureStarted = true;
                                        ActionTask releaseAction = new ActionTask(3, referenceHolder, token);
                                        JobImpl actionTask = captureHandle.task;
                                        actionTask.invokeOnCompletion(new ErrorCallback(releaseAction, 1));
                                        // The thread blocks for up to 2224 ms waiting on the
                                        // latch; captureDuration spans the whole capture request,
                                        // including this wait.
                                        boolean completed = countDownLatch.await(2224L, TimeUnit.MILLISECONDS);
                                        long captureDuration = System.currentTimeMillis() - captureStartMillis;
                                        if (!completed) {
                                            // Timed out: cancel the capture and give up the guard here.
                                            captureHandle.state.compareAndSet(0, 1);
                                            AtomicReference heldGuard = referenceHolder.guard;
                                            while (!heldGuard.compareAndSet(token, null) && heldGuard.get() == token) {
                                            }
                                            referenceHolder.timedOutCaptures++;
                                            Verbose.debugW(new FrameSourceLogMessage(referenceHolder, captureDuration, 1), Verbose.LogTag.DEFAULT);
                                        }
                                        // The bitmap slot is read even after a timeout, and if
                                        // nothing was stored the frame is dropped with null.
                                        Bitmap bitmap = (Bitmap) bitmapReference.get();
                                        if (bitmap == null) {
                                            return null;
                                        }
                                        // The frame gets its occlusion: sensitive views, stored and cross-platform rects.
                                        ArrayList roots = new ArrayList<>();
                                        for (Object window : windows) {
                                            roots.add(((WindowItem) window).root);
                                        }
                                        ArrayList collected;
                                        // collectedRects is copied while holding its own lock, so
                                        // redaction works on a snapshot that later additions
                                        // cannot change.
                                        synchronized (crossPlatform.collectedRects) {
                                            collected = new ArrayList<>(crossPlatform.collectedRects);
                                        }
                                        // redactFrame receives the activity, every window root,
                                        // the bitmap and the copied rects, and a null result drops
                                        // the frame.
                                        bitmap = RideOfferUtil.getInstance().getOcclusionState().redactFrame(activity, roots, bitmap, collected);
                                        if (bitmap == null) {
                                            return null;
                                        }
                                        // The frame is encoded at the session's video size.
                                        if (referenceHolder.width > 0 && referenceHolder.height > 0
                                                && (bitmap.getWidth() != referenceHolder.width || bitmap.getHeight() != referenceHolder.height)) {
                                            // When the holder has a positive width and height and
                                            // the bitmap size differs, the bitmap is scaled to
                                            // exactly that size and the unscaled one is recycled;
                                            // for example, 1080x2400 becomes 540x1200. If either
                                            // dimension is 0, the bitmap passes through unchanged.
                                            Bitmap window = bitmap;
                                            bitmap = Bitmap.createScaledBitmap(window, referenceHolder.width, referenceHolder.height, true);
                                            window.recycle();
                                        }
                                        // frameDuration covers the whole branch, from the entry
                                        // stamp to now, so it includes claiming the guard, the
                                        // capture and the redaction.
                                        long frameDuration = System.currentTimeMillis() - jCurrentTimeMillis;
                                        Callback2 returnToPool = (Callback2) callbackReference.get();
                                        // The packet gets the final bitmap, the entry timings, the
                                        // session time and the return-to-pool callback taken from
                                        // its slot, which may be null.
                                        return referenceHolder.buildFramePacket(bitmap, frameDuration, jElapsedRealtimeNanos, jCurrentTimeMillis, sessionTime, returnToPool);
                                    } else {
                                        // The pause start is stamped only on the first skipped
                                        // frame, so a long pause keeps its original start, while
                                        // every skipped frame adds one to skippedFrames.
                                        if (!referenceHolder.paused) {
                                            referenceHolder.pauseStartMillis = System.currentTimeMillis();
                                            Verbose.debugI(new UxCamLogHelper(24), Verbose.LogTag.DEFAULT);
                                            HashMap map = new HashMap<>();
                                            String event = "[ #event# ]".replace("#event#", "screen_recording_paused");
                                            map.put("site_of_error", "BitmapFrameSource::nextFramePacketBlocking");
                                            SdkHelpers.logInfo(event, map);
                                        }
                                        referenceHolder.paused = true;
                                        referenceHolder.skippedFrames++;
                                        AtomicReference heldGuard = referenceHolder.guard;
                                        while (!heldGuard.compareAndSet(token, null) && heldGuard.get() == token) {
                                        }
                                        return null;
                                    }
                                } catch (InterruptedException e) {
                                    if (captureHandle != null) {
                                        captureHandle.state.compareAndSet(0, 1);
                                    }
                                    // On interruption the cancel flag is set if a handle exists,
                                    // and the thread's interrupt status is restored before null is
                                    // returned.
                                    Thread.currentThread().interrupt();
                                    if (!captureStarted) {
                                        AtomicReference heldGuard = referenceHolder.guard;
                                        while (!heldGuard.compareAndSet(token, null) && heldGuard.get() == token) {
                                        }
                                    }
                                    return null;
                                }
                            } catch (Throwable th) {
                                // Any other throwable releases the guard only if the capture was
                                // never started, then propagates unchanged.
                                if (!captureStarted) {
                                    AtomicReference heldGuard = referenceHolder.guard;
                                    while (!heldGuard.compareAndSet(token, null) && heldGuard.get() == token) {
                                    }
                                }
                                throw th;
                            }
                        }
                    } while (atomicReference.get() == null);
                    return null;
                }
                // This is reached only when sessionTime is negative: a Frame Dropped warning names
                // the unstarted session clock and no frame is made.
                HashMap map = new HashMap<>();
                String event = "[ #event# ]".replace("#event#", "Frame Dropped");
                map.put("site_of_error", "BitmapFrameSource::nextFramePacketBlocking");
                map.put("reason", "Session clock not started");
                SdkHelpers.logWarning(event, map);
                return null;
            }
            default: {
                // Finishes the session sink with an empty string and false, and this branch always
                // completes with Unit.
                SdkHelpers.throwOnFailure(obj);
                ((SessionSink) this.context).finish("", false);
                return Unit.INSTANCE;
            }
        }
    }
}
