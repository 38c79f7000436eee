/*
 * Bound callable that runs one of several unrelated operations on its receiver, chosen by the kind
 * code fixed at construction. invoke dispatches on kind. Kind 0 reports whether any occlusion
 * source is active, and 1 lists the visible WebViews inside tracked views. Kind 2 reads an armed
 * flag, 3 plays an alarm vibration, 4 and 6 clear session or record stores under their locks, 5
 * resets a resetter, and any other value reads the configured app key. Each branch casts receiver
 * to the type it expects, so kind and receiver must be created as a matching pair.
 */
package unnamed;

import kotlin.collections.EmptyList;
import kotlin.Unit;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.SystemClock;
import android.os.VibrationAttributes;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Receiver and the other constructor arguments are kept by BaseLambda; the only field this class
 * adds is kind.
 */
public final class MultiTask extends BaseLambda implements Supplier {
    /**
     * Selects the invoke branch; any value other than 0 to 6 falls through to the app key lookup.
     */
    public final int kind;

    /**
     * The first six arguments go unchanged to BaseLambda, and the last one becomes kind.
     */
    public MultiTask(int i, Object obj, Class cls, String str, String str2, int i2, int i3) {
        super(i, obj, cls, str, str2, i2);
        this.kind = i3;
    }

    /**
     * Side-effect branches return Unit.INSTANCE. Kind 0 returns a Boolean, kind 1 a list of
     * WebViewRect, kind 2 the armed field, and the default branch a String or null.
     */
    @Override
    public final Object invoke() {
        int i = this.kind;
        if (i != 0) {
            Object result = null;
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i == 4) {
                            // Kind 4 empties touchSessions while holding sessionLock; both local
                            // variables read the same field, so the lock taken here is the one
                            // released in finally.
                            TouchGestureListener touchGestureListener = (TouchGestureListener) this.receiver;
                            ReentrantLock reentrantLock = touchGestureListener.sessionLock;
                            ReentrantLock lock = touchGestureListener.sessionLock;
                            reentrantLock.lock();
                            try {
                                touchGestureListener.touchSessions.clear();
                                return Unit.INSTANCE;
                            } finally {
                                lock.unlock();
                            }
                        } else if (i == 5) {
                            ((SessionResetter) this.receiver).reset();
                            // Kind 5 hands the whole job to SessionResetter.reset and returns
                            // Unit.
                            return Unit.INSTANCE;
                        } else if (i == 6) {
                            // Kind 6 bumps activeKey before taking ClearTarget.lock, then clears
                            // records and ids inside one synchronized block, so other code
                            // synchronizing on that lock sees both emptied together.
                            ClearTarget.activeKey.incrementAndGet();
                            synchronized (ClearTarget.lock) {
                                ClearTarget.records.clear();
                                ClearTarget.ids.clear();
                                result = Unit.INSTANCE;
                            }
                            return result;
                        } else {
                            // Default branch reads the app key from the current config, and a null
                            // or blank key becomes null. A thrown failure is wrapped by
                            // SdkHelpers.wrapFailure and, when that wrapper is a FailureResult2,
                            // returned as null instead of being rethrown.
                            Object obj = null;
                            try {
                                SessionTracker companion = SessionTracker.getInstance();
                                String appKey = companion.getFrameHandler().getConfigHolder().currentConfig().getAppKey();
                                obj = appKey;
                                if (obj == null || StringUtils.isBlank(appKey)) {
                                    obj = null;
                                }
                            } catch (Throwable th) {
                                obj = SdkHelpers.wrapFailure(th);
                            }
                            return (String) (obj instanceof FailureResult2 ? null : obj);
                        }
                    } else {
                        // Kind 3 plays a one-shot waveform, with timings 0,300,150,300 ms,
                        // amplitudes 0,255,0,255 and repeat -1. That gives two 300 ms
                        // full-amplitude pulses separated by a 150 ms silence. It always returns
                        // Unit, and any failure is only logged.
                        RideAlarmPlayer rideAlarmPlayer = (RideAlarmPlayer) this.receiver;
                        Unit unit = Unit.INSTANCE;
                        Vibrator vibrator = rideAlarmPlayer.vibrator;
                        try {
                            VibrationEffect createWaveform = VibrationEffect.createWaveform(new long[]{0, 300, 150, 300}, new int[]{0, 255, 0, 255}, -1);
                            // API 33 and later pass VibrationAttributes with alarm usage; older
                            // releases pass AudioAttributes instead.
                            if (Build.VERSION.SDK_INT >= 33) {
                                ActivityManagerCompat.ensureAttributesApi();
                                VibrationAttributes attributes = ActivityManagerCompat.newVibrationAttributesBuilder(ActivityManagerCompat.alarmUsage()).build();
                                Preconditions.checkNotNullExpressionValue(attributes, "build(...)");
                                // A null vibrator skips playback and leaves result null.
                                if (vibrator != null) {
                                    vibrator.vibrate(createWaveform, attributes);
                                    result = unit;
                                }
                            } else {
                                AudioAttributes build = new AudioAttributes.Builder().setUsage(4).build();
                                if (vibrator != null) {
                                    vibrator.vibrate(createWaveform, build);
                                    result = unit;
                                }
                            }
                        } catch (Throwable th2) {
                            result = SdkHelpers.wrapFailure(th2);
                        }
                        // Only a throwable captured by wrapFailure is logged here; it is never
                        // passed back to the caller.
                        Throwable exceptionOrNull = ResultUtils.exceptionOrNull(result);
                        if (exceptionOrNull != null) {
                            Log.e("RideAlarmPlayer", "Failed to play the ride-offer on-call vibration", exceptionOrNull);
                        }
                        return unit;
                    }
                } else {
                    // Kind 2 returns the receiver's armed field as it is.
                    return ((FrameLockManager) this.receiver).armed;
                }
            } else {
                // Kind 1 first keeps, under the manager's lock, the tracked views for which
                // frameDispatcher returns true. The WebView scan below runs over that snapshot
                // after the lock is released.
                FrameLockManager frameLockManager = (FrameLockManager) this.receiver;
                ReentrantLock reentrantLock2 = frameLockManager.lock;
                reentrantLock2.lock();
                ArrayList arrayList;
                try {
                    Iterable keySet = frameLockManager.managersByView.keySet();
                    Preconditions.checkNotNullExpressionValue(keySet, "<get-keys>(...)");
                    arrayList = new ArrayList();
                    for (Object obj2 : keySet) {
                        View view = (View) obj2;
                        Preconditions.checkNotNull(view);
                        if (((Boolean) frameLockManager.frameDispatcher.invoke(view)).booleanValue()) {
                            arrayList.add(obj2);
                        }
                    }
                } finally {
                    reentrantLock2.unlock();
                }
                // When no view matches, the shared EmptyList is returned rather than a new list.
                if (arrayList.isEmpty()) {
                    return EmptyList.INSTANCE;
                }
                ArrayList arrayList2 = new ArrayList(arrayList.size());
                for (Object obj3 : arrayList) {
                    View view2 = (View) obj3;
                    ArrayList arrayList3 = new ArrayList(2);
                    Preconditions.checkNotNull(view2);
                    // Gathers the WebViews under this view into a fresh list. Only shown ones
                    // produce a WebViewRect, built from the WebView's identity hash, its current
                    // scroll offsets and the host view, so one view can yield several entries or
                    // none.
                    ScreenUtils.collectWebViews(view2, arrayList3);
                    for (Object obj4 : arrayList3) {
                        WebView webView = (WebView) obj4;
                        if (webView.isShown()) {
                            arrayList2.add(new WebViewRect(System.identityHashCode(webView), webView.getScrollX(), webView.getScrollY(), view2));
                        }
                    }
                }
                return arrayList2;
            }
        } else {
            // Kind 0 tests the occlusion sources in order and returns TRUE at the first active
            // one. The order is occluded views, any non-empty per-key auto view map, an enabled
            // tracker, a recent cached frame, then a busy marker manager.
            OcclusionManager occlusionManager = (OcclusionManager) this.receiver;
            occlusionManager.getClass();
            try {
                // The overlay singleton is created on first use here.
                if (RideNotificationOverlay.instance == null) {
                    RideNotificationOverlay.instance = new RideNotificationOverlay();
                }
                RideNotificationOverlay rideNotificationOverlay = RideNotificationOverlay.instance;
                Preconditions.checkNotNull(rideNotificationOverlay);
                SensitiveViewRegistryImpl sensitiveViewRegistryImpl = (SensitiveViewRegistryImpl) rideNotificationOverlay.sensitiveViewRegistry;
                if (!((WeakHashMap) sensitiveViewRegistryImpl.occludedViews).isEmpty()) {
                    return Boolean.TRUE;
                }
                Collection values = ((WeakHashMap) sensitiveViewRegistryImpl.autoViews).values();
                Preconditions.checkNotNullExpressionValue(values, "<get-values>(...)");
                if (!values.isEmpty()) {
                    Iterator it = values.iterator();
                    while (it.hasNext()) {
                        Map map = (WeakHashMap) it.next();
                        Preconditions.checkNotNull(map);
                        if (!map.isEmpty()) {
                            return Boolean.TRUE;
                        }
                    }
                }
                if (rideNotificationOverlay.getTracker().isEnabled()) {
                    return Boolean.TRUE;
                }
                // Example for the frame check: with uptime 5000 and a frame stamped 4200 the gap
                // is 800, so the result is TRUE. A frame stamped 3900 gives 1100 and is passed
                // over.
                FrameStore frameStore = occlusionManager.getWebViewCache();
                if (frameStore != null) {
                    ConcurrentHashMap frames = frameStore.frames;
                    if (!frames.isEmpty()) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        Collection values2 = frames.values();
                        Preconditions.checkNotNullExpressionValue(values2, "<get-values>(...)");
                        if (!values2.isEmpty()) {
                            Iterator it2 = values2.iterator();
                            while (it2.hasNext()) {
                                // A frame recorded within the last second counts as recent activity.
                                if (uptimeMillis - ((FrameRecord) it2.next()).timestamp <= 1000L) {
                                    return Boolean.TRUE;
                                }
                            }
                        }
                    }
                }
                FrameLockManager markerOcclusion = occlusionManager.getMarkerOcclusion();
                // A missing marker manager counts as inactive, so when no source above fired the
                // result is FALSE.
                return Boolean.valueOf(markerOcclusion != null && markerOcclusion.hasBusyManager());
            } catch (Exception unused) {
                // Any failure is reported as a positive result.
                return Boolean.TRUE;
            }
        }
    }
}
