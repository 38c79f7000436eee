/*
 * Moves an overlay view in and out of the scene root's overlay as the transition and its animator
 * pause, resume, start and end. restoreOverlay() and cleanUpOverlay() add or remove the view, set
 * or clear the host's save_overlay_view tag, and flip overlayActive. Transition pause and resume
 * consult that flag so that neither step runs twice. Animator pause and resume change only the
 * overlay and leave the tag and the flag as they are.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.brarerio.go.R;

/** Keeps an overlay view in the scene root's overlay while the animation runs and
 * removes it again when the animation ends.
 */
public final class OverlayTransitionListener extends AnimatorListenerAdapter
    implements TaskListener {

  public final Transition transition;
  public final ViewGroup sceneRoot;
  public final View overlayView;
  public final View hostView;

  /**
   * Starts true, which assumes the view is already in the overlay and tagged when the listener is
   * attached.
   */
  public boolean overlayActive = true;

  public OverlayTransitionListener(
      Transition transition,
      ViewGroup sceneRoot,
      View overlayView,
      View hostView) {
    this.transition = transition;
    this.sceneRoot = sceneRoot;
    this.overlayView = overlayView;
    this.hostView = hostView;
  }

  @Override
  public final void onTransitionStart(Transition transition) {}

  @Override
  public final void onTransitionCancel(Transition transition) {}

  @Override
  public final void onTransitionEnd(Transition transition) {
    // Removes itself so that it gets no callbacks after the transition ends.
    transition.removeListener(this);
  }

  @Override
  public final void onTransitionPause(Transition transition) {
    if (overlayActive) {
      cleanUpOverlay();
    }
  }

  @Override
  public final void onTransitionResume(Transition transition) {
    if (!overlayActive) {
      restoreOverlay();
    }
  }

  @Override
  public final void onAnimationPause(Animator animator) {
    sceneRoot.getOverlay().remove(overlayView);
  }

  @Override
  public final void onAnimationResume(Animator animator) {
    if (overlayView.getParent() == null) {
      sceneRoot.getOverlay().add(overlayView);
    } else {
      // A view that already has a parent is not added again. The whole transition is cancelled
      // instead.
      this.transition.cancel();
    }
  }

  @Override
  public final void onAnimationEnd(Animator animator) {
    cleanUpOverlay();
  }

  @Override
  public final void onAnimationEnd(Animator animator, boolean wasEnding) {
    // When the flag is true, the end of the animation leaves the overlay in place.
    if (wasEnding) return;

    cleanUpOverlay();
  }

  @Override
  public final void onAnimationStart(Animator animator, boolean wasEnding) {
    // Only a start with the flag true restores the overlay; other starts change nothing.
    if (!wasEnding) return;

    restoreOverlay();
  }

  public final void restoreOverlay() {
    hostView.setTag(R.id.save_overlay_view, overlayView);
    sceneRoot.getOverlay().add(overlayView);
    overlayActive = true;
  }

  public final void cleanUpOverlay() {
    hostView.setTag(R.id.save_overlay_view, null);
    sceneRoot.getOverlay().remove(overlayView);
    overlayActive = false;
  }
}
