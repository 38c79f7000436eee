package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Callbacks for fragment lifecycle events. Only the paused and resumed
 * callbacks must be implemented; the others do nothing by default.
 */
public abstract class ClientCallback {
    /**
     * Every callback except pause and resume has an empty default body. Subclasses override only
     * the events they care about.
     */
    public void onFragmentPreAttached(
            /* @NonNull */ FragmentTransitionManager fm,
            /* @NonNull */ Fragment f,
            /* @NonNull */ Context context){}

    public void onFragmentAttached(
            /* @NonNull */ FragmentTransitionManager fm,
            /* @NonNull */ Fragment f,
            /* @NonNull */ Context context){}

    /**
     * This is abstract, like onFragmentResumed, so every subclass must handle both pause and
     * resume.
     */
    public abstract void onFragmentPaused(
            /* @NonNull */ FragmentTransitionManager fm,
            /* @NonNull */ Fragment f);

    public abstract void onFragmentResumed(
            /* @NonNull */ FragmentTransitionManager fm,
            /* @NonNull */ Fragment f);

    /**
     * savedInstanceState is not marked non-null. It is null when the fragment has no saved state,
     * so overrides must check it.
     */
    public void onFragmentPreCreated(
            FragmentTransitionManager fm, Fragment f, Bundle savedInstanceState){}

    public void onFragmentCreated(
            /* @NonNull */ FragmentTransitionManager fm,
            /* @NonNull */ Fragment f,
            Bundle savedInstanceState){}

    /**
     * @deprecated Use {@link #onFragmentViewCreated(FragmentTransitionManager, Fragment, View, Bundle)}
     * instead.
     */
    @Deprecated
    public void onFragmentActivityCreated(
            FragmentTransitionManager fm, Fragment f, Bundle savedInstanceState){}

    /**
     * v is the view the fragment created. Neither it nor savedInstanceState is marked non-null
     * here.
     */
    public void onFragmentViewCreated(
            FragmentTransitionManager fm,
            Fragment f,
            View v,
            Bundle savedInstanceState){}

    public void onFragmentStarted(
            /* @NonNull */ FragmentTransitionManager fm,
            /* @NonNull */ Fragment f){}

    /**
     * outState is the bundle to write into. Whatever is put there comes back as savedInstanceState
     * later.
     */
    public void onFragmentSaveInstanceState(
            /* @NonNull */ FragmentTransitionManager fm,
            /* @NonNull */ Fragment f,
            /* @NonNull */ Bundle outState){}

    public void onFragmentViewDestroyed(
            /* @NonNull */ FragmentTransitionManager fm,
            /* @NonNull */ Fragment f){}

    public void onFragmentDestroyed(
            /* @NonNull */ FragmentTransitionManager fm,
            /* @NonNull */ Fragment f){}

    public void onFragmentDetached(
            /* @NonNull */ FragmentTransitionManager fm,
            /* @NonNull */ Fragment f){}

    public void onFragmentStopped(
            /* @NonNull */ FragmentTransitionManager fm,
            /* @NonNull */ Fragment f){}
}
