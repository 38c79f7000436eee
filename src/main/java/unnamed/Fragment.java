package unnamed;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.core.app.SharedElementCallback;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A piece of an activity's screen with its own lifecycle, view and child fragments (AndroidX
 * Fragment). The activity is set while the fragment is attached to it.
 */
public class Fragment implements androidx.lifecycle.LifecycleOwner, SavedStateRegistryOwner {
    public final String mWho = UUID.randomUUID().toString();
    public final AtomicInteger mNextLocalRequestCode = new AtomicInteger();
    public final LifecycleRegistry mLifecycleRegistry;
    public final SavedStateRegistryController mSavedStateRegistryController;
    public final FragmentTransitionManager mChildFragmentManager = new FragmentTransitionManager();
    /** The manager that holds this fragment. */
    public FragmentTransitionManager mFragmentManager;
    public Activity mActivity;
    public boolean mAdded;
    public boolean mHidden;
    public boolean mInLayout;
    public boolean mTransitioning;
    public ViewGroup mContainer;
    public View mView;
    public FragmentViewLifecycleOwner mViewLifecycleOwner;
    public Bundle mSavedFragmentState;
    public Bundle mSavedViewRegistryState;
    public SharedElementCallback mEnterTransitionCallback;
    public int mNextTransition;
    public int mEnterAnim;
    public int mExitAnim;
    public int mPopEnterAnim;
    public int mPopExitAnim;

    public Fragment() {
        this.mLifecycleRegistry = new LifecycleRegistry(this);
        this.mSavedStateRegistryController = SavedStateRegistryController.create(this);
    }

    @Override
    public Lifecycle getLifecycle() {
        return this.mLifecycleRegistry;
    }

    @Override
    public final SavedStateRegistry getSavedStateRegistry() {
        return this.mSavedStateRegistryController.getSavedStateRegistry();
    }

    public final Activity getActivity() {
        return this.mActivity;
    }

    public View getView() {
        return this.mView;
    }

    public final View requireView() {
        View view = getView();
        if (view != null) {
            return view;
        }
        throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
    }

    /** Child fragments are only reachable while this fragment is attached to an activity. */
    public final FragmentTransitionManager getChildFragmentManager() {
        if (this.mActivity == null) {
            throw new IllegalStateException("Fragment " + this + " has not been attached yet.");
        }
        return this.mChildFragmentManager;
    }

    public final boolean isAdded() {
        return this.mActivity != null && this.mAdded;
    }

    public final boolean isResumed() {
        return this.mLifecycleRegistry.getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    public final boolean isInLayout() {
        return this.mInLayout;
    }

    /** Added, not hidden, and its view is attached to a window and visible. */
    public final boolean isVisible() {
        View view = this.mView;
        return isAdded() && !this.mHidden && view != null && view.getWindowToken() != null && view.getVisibility() == View.VISIBLE;
    }

    public final SharedElementCallback getEnterTransitionCallback() {
        return this.mEnterTransitionCallback;
    }

    public final int getNextTransition() {
        return this.mNextTransition;
    }

    public final int getEnterAnim() {
        return this.mEnterAnim;
    }

    public final int getExitAnim() {
        return this.mExitAnim;
    }

    public final int getPopEnterAnim() {
        return this.mPopEnterAnim;
    }

    public final int getPopExitAnim() {
        return this.mPopExitAnim;
    }

    public final void setAnimations(int enter, int exit, int popEnter, int popExit) {
        this.mEnterAnim = enter;
        this.mExitAnim = exit;
        this.mPopEnterAnim = popEnter;
        this.mPopExitAnim = popExit;
    }

    /** A fragment that animates itself overrides this; null leaves it to the animation ids. */
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return null;
    }

    /** A key unique to this fragment and request, for the activity result registry. */
    public final String generateActivityResultKey() {
        return "fragment_" + this.mWho + "_rq#" + this.mNextLocalRequestCode.getAndIncrement();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this)) + "} (" + this.mWho + ")";
    }
}
