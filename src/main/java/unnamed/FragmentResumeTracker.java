/*
 * Reacts to fragment lifecycle callbacks to drive automatic screen tagging, and does nothing while
 * the coordinator's settings are disabled. On a pause, it runs three steps in order. First, under
 * the coordinator's mainLock, it drops the cached fragment id of the hosting activity. Next, it
 * asks the session state for a tag candidate and requests an AUTO_FRAGMENT tag. Last, it posts a
 * follow-up task to the activity's decor view. On a resume, it records the fragment, and the first
 * enabled resume sets attached and posts a TimeThresholdTask; nothing in this class clears
 * attached again.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import java.util.concurrent.locks.ReentrantLock;

public final class FragmentResumeTracker extends ClientCallback {
    public final AvcEncoder owner;

    /**
     * The last resumed fragment that is not a nav host fragment; it is read back when choosing
     * where to post the threshold task.
     */
    public Fragment fragment;
    /**
     * Set once the threshold task has been posted, so later resumes do not post another one.
     */
    public boolean attached;

    public FragmentResumeTracker(ScreenStateHolder screenStateHolder, AvcEncoder owner) {

        this.owner = owner;
    }

    @Override
    public final void onFragmentPaused(FragmentTransitionManager fragmentManager, Fragment fragment) {

        Preconditions.checkNotNullParameter(fragment, "f");

        SessionTracker sessionTracker = SessionTracker.instance;

        if (AppHelper.getCoordinator().getSettings().enabled) {

            AvcEncoder owner = this.owner;

            ScreenTaggingCoordinator coordinator = (ScreenTaggingCoordinator) owner.coordinator;

            try {
                Activity activity = fragment.getActivity();

                // Dialog fragments, and fragments with no activity, leave the id cache untouched.
                if (!(fragment instanceof DialogFragment) && activity != null) {

                    ReentrantLock reentrantLock = coordinator.mainLock;

                    reentrantLock.lock();

                    try {

                        TagCache tagCache = coordinator.tagCache;

                        // The cache is keyed by the activity's identity hash, so an activity that
                        // overrides hashCode still maps to a stable key.
                        int identityHashCode = System.identityHashCode(activity);

                        tagCache.fragmentIds.remove(identityHashCode);
                    } finally {

                        reentrantLock.unlock();
                    }
                }

                // A null candidate means no tag is requested, but the decor-view task below is
                // still posted.
                FragmentTagCandidate candidateFor = ((SessionState) owner.sessionState).candidateFor(fragmentManager, fragment);

                if (candidateFor != null) {

                    coordinator.requestTag(
                            activity,
                            ScreenType.AUTO_FRAGMENT,
                            TagSource.FRAGMENT_RESUMED,
                            candidateFor.screenName,
                            null);
                }

                if (!(fragment instanceof DialogFragment) && activity != null) {

                    Window window = activity.getWindow();

                    if (window != null) {

                        View decorView = window.getDecorView();

                        if (decorView != null) {

                            // View.post runs the task on the UI thread after the current callback
                            // returns, rather than inside the lifecycle callback.
                            decorView.post(
                                    new TaskRunnable3(activity, owner, fragmentManager, 23));
                        }
                    }
                }
            } catch (Throwable th) {
                // failures while tagging are ignored
            }
        }
    }

    @Override
    public final void onFragmentResumed(FragmentTransitionManager fragmentManager, Fragment fragment) {

        Preconditions.checkNotNullParameter(fragment, "f");

        // Returning before the assignment keeps a nav host fragment from ever becoming the
        // recorded fragment or starting the task.
        if (NavHostFragmentChecker.isNavHostFragment(fragment)) {

            return;
        }

        this.fragment = fragment;

        SessionTracker sessionTracker = SessionTracker.instance;

        if (AppHelper.getCoordinator().getSettings().enabled && !this.attached) {

            this.attached = true;

            TimeThresholdTask timeThresholdTask5 = new TimeThresholdTask(7, this, fragmentManager);

            Fragment current = this.fragment;

            if (current == null) {

                Preconditions.throwUninitialized("fragment");

                throw null;
            }

            View view = current.getView();

            // A fragment with no view yet falls back to a main-looper Handler, so the task still
            // runs on the main thread.
            if (view != null) {

                view.post(timeThresholdTask5);

            } else {

                new Handler(Looper.getMainLooper()).post(timeThresholdTask5);
            }
        }
    }
}
