/*
 * Receives Android activity lifecycle callbacks and forwards them to a recording and session
 * pipeline. On creation the activity is remembered weakly. If the activity exposes a support
 * fragment manager, each new manager gets the single shared fragment resume tracker. Post-resume
 * and stop report the activity to the coordinator's session sender. Pause updates session state
 * and prunes stored activity references. trackActivity, called separately, binds an activity to
 * the action hub only while the recorder's recording flag is set. Most callbacks wrap their work
 * in try blocks so a tracking failure does not reach the activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.uxcam.screenaction.log.Verbose;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Set;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Its recording flag gates trackActivity, and its activityRefs collection is pruned on each
     * pause.
     */
    public final ConfigState2 recorder;
    /**
     * Its delegate set records the fragment managers already hooked, so each one is registered
     * once.
     */
    public final BridgeHelper fragmentManagers;
    /**
     * Receives pause notifications through its session state.
     */
    public final AvcEncoder viewTracker;

    public ActivityLifecycleTracker(ConfigState2 configState2, BridgeHelper bridgeHelper, AvcEncoder avcEncoder) {
        this.recorder = configState2;
        this.fragmentManagers = bridgeHelper;
        this.viewTracker = avcEncoder;
    }

    /**
     * All steps run in order inside one try block, so a failure prints the trace and skips the
     * rest. For example, if bindActivity throws, no window callback is installed.
     */
    public final void trackActivity(Activity activity) {
        Checks.checkNotNullParameter(activity, "activity");
        // Returns with no side effects when recording is off.
        if (!recorder.recording.get()) {
            return;
        }
        SessionTracker instance = SessionTracker.instance;

        ActionHub actionHub = AppHelper.getCoordinator().getScreenActionHub();
        ConfigState2 config = (ConfigState2) actionHub.configState;

        try {
            actionHub.bindActivity(activity);
            LifecycleManager lifecycle = AppHelper.getCoordinator().getLifecycleManager();
            // When throttled, a request clearing the throttle is launched before binding
            // continues.
            if (lifecycle.isThrottled()) {
                lifecycle.launchRequest(ClearRequest.INSTANCE);
            }
            config.add(new TouchRecorder());
            // The touch recorder is always added, but the activity task is queued on the shared
            // executor only when tracking is configured.
            if (config.tracking != null) {
                TouchRecorder.executor.submit(new ActivityTask(activity, 0));
            }
            ActionHub.registerActivity(activity);
            WindowCallbackWrapper.install(activity.getWindow());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        Checks.checkNotNullParameter(activity, "activity");
        Context context = AppContextHolder.context;
        // The reference is weak so the holder does not keep the activity alive, and updateActivity
        // is told about the new activity right after.
        AppContextHolder.activityRef = new WeakReference<>(activity);
        AppContextHolder.updateActivity(activity);

        try {
            if (activity instanceof ViewModelOwner) {
                BridgeHelper fm = this.fragmentManagers;
                FragmentTransitionManager supportFragmentManager = ((ViewModelOwner) activity).getSupportFragmentManager();
                Checks.checkNotNullExpressionValue(supportFragmentManager, "getSupportFragmentManager(...)");

                // add returns false for a manager already in the set, so callbacks are not
                // registered twice on it.
                if (((Set) fm.delegate).add(supportFragmentManager)) {
                    SessionTracker instance = SessionTracker.instance;
                    SessionTracker tracker = AppHelper.getCoordinator();
                    // The resume tracker is created lazily on the coordinator and then reused for
                    // every fragment manager.
                    if (tracker.uploadTracker == null) {
                        tracker.uploadTracker = new FragmentResumeTracker(tracker.getScreenStateHolder(), tracker.getTimelineData());
                    }
                    FragmentResumeTracker resumeTracker = tracker.uploadTracker;
                    Checks.checkNotNull(resumeTracker);

                    supportFragmentManager.registerCallbacks(resumeTracker);

                    // Runs only on the first registration of this manager, after the tracker is
                    // attached.
                    BridgeHelper.notifyResumedFragments(supportFragmentManager);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Checks.checkNotNullParameter(activity, "activity");
        try {
            RideOfferUtil imageLoader = RideOfferUtil.INSTANCE;
            FrameLockManager frameLockManager = RideOfferUtil.getInstance().getMarkerOcclusion();
            // With no frame lock manager there is nothing to clean, and exceptions here are
            // swallowed without logging.
            if (frameLockManager != null) {
                frameLockManager.removeDetachedManagers();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Checks.checkNotNullParameter(activity, "activity");

        AvcEncoder viewTracker = this.viewTracker;
        // Any Throwable from the session state is ignored, so the pruning below still runs.
        try {
            ((SessionState) viewTracker.sessionState).trackPaused(activity);
        } catch (Throwable th) {
        }

        // Drop references to this activity and to activities already collected
        Iterator activityIterator = recorder.activityRefs.iterator();
        Checks.checkNotNullExpressionValue(activityIterator, "iterator(...)");
        while (activityIterator.hasNext()) {
            Object next = activityIterator.next();
            Checks.checkNotNullExpressionValue(next, "next(...)");
            Reference weakRef = (WeakReference) next;
            // A reference stays only while it points to a live activity other than this one. For
            // example, references to A, to a cleared activity and to this activity leave only A.
            // Iterator.remove deletes in place without a ConcurrentModificationException.
            if (weakRef.get() != null && !Checks.areEqual(weakRef.get(), activity)) {
                continue;
            } else {
                activityIterator.remove();
            }
        }
    }

    @Override
    public final void onActivityPostResumed(Activity activity) {
        Checks.checkNotNullParameter(activity, "activity");
        try {
            SessionTracker instance = SessionTracker.instance;
            // Reports the activity as shown, and onActivityStopped later sends the matching
            // removal.
            AppHelper.getCoordinator().getSessionSender().onActivityShown(activity);
        } catch (Exception e) {
            Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
            // Errors are logged only when both the verbose and debug flags are on, and are dropped
            // otherwise.
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal("Error in coordinator.onActivityPostResumed: " + e.getMessage(), Verbose.LogLevel.ERROR, tag);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Resume work is handed to AppHelper along with this tracker, with no local try block.
        AppHelper.onActivityResumed(this, activity);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Checks.checkNotNullParameter(activity, "activity");
        // Only checks its arguments and saves no state.
        Checks.checkNotNullParameter(bundle, "outState");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Checks.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Checks.checkNotNullParameter(activity, "activity");
        try {
            SessionTracker instance = SessionTracker.instance;
            // Tells the session sender the activity is gone, pairing with onActivityShown in
            // post-resume.
            AppHelper.getCoordinator().getSessionSender().onActivityRemoved(activity);
        } catch (Exception e) {
            Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal("Error in coordinator.onActivityStopped: " + e.getMessage(), Verbose.LogLevel.ERROR, tag);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
