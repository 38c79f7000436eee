package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Stateful wrapper around [OcclusionHelper] that observes global layouts of a single app
 * surface and re-collects occlusion samples for it.
 */
public final class OcclusionTracker {
  public final WeakReference activityRef;
  public final WeakReference viewRef;
  public final OcclusionHelper occlusionHelper;
  public final Handler handler;
  public final DispatchRunnable detachTask;
  public final DebouncedLayoutListener layoutListener;
  /**
   * Volatile, so a replacement is visible to later attach calls.
   */
  public static volatile OcclusionTracker instance;

  public long lastTimestamp;

  public OcclusionTracker(WeakReference activityRef, WeakReference viewRef, OcclusionHelper onChange) {
    super();
    this.activityRef = activityRef;
    this.viewRef = viewRef;
    this.occlusionHelper = onChange;
    handler = new Handler(Looper.getMainLooper());
    detachTask = new DispatchRunnable(this, 22);
    layoutListener = new DebouncedLayoutListener(this);
  }

  public static void detach(final OcclusionTracker queue) {
    // Cancels a pending detachTask and removes the layout listener. This is a no-op for the
    // listener if the view was collected or its observer is dead.
    queue.handler.removeCallbacks(queue.detachTask);
    View view = (View) queue.viewRef.get();
    if (view != null && view.getViewTreeObserver().isAlive()) {
      view.getViewTreeObserver().removeOnGlobalLayoutListener(queue.layoutListener);
    }
  }

  public static void attach(Activity activity, View rootView, OcclusionHelper occlusionChanged) {
    Preconditions.checkParameterNotNull(activity, "activity");
    // Any throwable is swallowed, so attach never throws to its caller.
    try {
      // Attaches only on the main thread with the flag enabled; otherwise nothing changes.
      if (Preconditions.areEqual(Looper.myLooper(), Looper.getMainLooper()) && FeatureFlags.isEnabled("marker_based_occlusion")) {
        ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        // With a dead observer nothing is attached, and the previous instance stays active.
        if (viewTreeObserver.isAlive()) {
          // Only one tracker is active at a time; the previous one is detached first.
          OcclusionTracker old = instance;
          if (old != null) {
            detach(old);
          }
          final OcclusionTracker queue = new OcclusionTracker(new WeakReference<>(activity), new WeakReference<>(rootView), occlusionChanged);
          rootView.getViewTreeObserver().addOnGlobalLayoutListener(queue.layoutListener);
          instance = queue;
        }
      }
    } catch (Throwable ignored) {}
  }

  /**
   * The scan of root as of the last refresh: complete once a refresh has run, stamped with its
   * uptime (ms), with the WebViews under root, looked up on first read. The WebViews' rects stay in
   * the helper's frame cache, so the scan lists no rects of its own.
   */
  public OcclusionScan scan(ViewGroup root) {
    OcclusionScan scan = new OcclusionScan();
    if (lastTimestamp > 0L) {
      scan.result = new OcclusionResult(lastTimestamp, new ArrayList<OcclusionRect>(), new WebViewRegistry(root));
    }
    return scan;
  }

  public void refresh(final long rootTimestamp) {
    // The timestamp is recorded even when the activity or view is gone.
    lastTimestamp = rootTimestamp;
    Activity activity = (Activity) activityRef.get();
    if (activity != null) {
      View view = (View) viewRef.get();
      if (view != null) {
        // Collection runs only while both the activity and the view are still alive.
        occlusionHelper.scan(activity, view, occlusionHelper.fallbackClock, true);
        return;
      }
    }
  }
}
