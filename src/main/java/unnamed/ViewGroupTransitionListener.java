/*
 * Switches layout suppression on a scene root as a transition runs. Resuming turns suppression on,
 * and pausing or cancelling turns it off. Ending turns it off unless a cancel already did, and
 * then removes this listener.
 */
package unnamed;

import android.view.ViewGroup;

public final class ViewGroupTransitionListener extends TransitionListenerBase {
    public final ViewGroup sceneRoot;

    public boolean isCancelled;

    public ViewGroupTransitionListener(ViewGroup viewGroup) {
        this.isCancelled = false;
        this.sceneRoot = viewGroup;
    }

    @Override
    public final void onTransitionPause(Transition transition) {
        HashCombiner.suppressLayout(this.sceneRoot, false);
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        if (!this.isCancelled) {
            HashCombiner.suppressLayout(this.sceneRoot, false);
        }
        // The listener is removed whether or not the transition was cancelled.
        transition.removeListener(this);
    }

    @Override
    public final void onTransitionResume(Transition transition) {
        HashCombiner.suppressLayout(this.sceneRoot, true);
    }

    @Override
    public final void onTransitionCancel(Transition transition) {
        HashCombiner.suppressLayout(this.sceneRoot, false);
        // Recording the cancel lets onTransitionEnd skip a second suppressLayout call.
        this.isCancelled = true;
    }
}
