/*
 * Handles transition callbacks, with mode choosing the behaviour. Mode 0 handles cancellation for
 * a ChangeBoundsAnimator, mode 1 handles its start and end, and mode 2 runs the target's pending
 * work when a transition ends. Each callback does nothing for any mode it does not handle.
 */
package unnamed;

public final class TransitionListener extends TransitionListenerBase {
   public final int mode;
   public Transition target;

   public TransitionListener() {
      this.mode = 1;
   }

   public TransitionListener(Transition target, int mode) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public void onTransitionCancel(Transition transition) {
      switch(this.mode) {
      case 0:
         ChangeBoundsAnimator animator = (ChangeBoundsAnimator)this.target;
         animator.transitions.remove(transition);
         // When the last transition is cancelled, the animator gets the start state, then ended is
         // set, then it gets the end state.
         if (!animator.hasTransitions()) {
            animator.applyState(animator, AnimationState.START_STATE, false);
            animator.ended = true;
            animator.applyState(animator, AnimationState.END_STATE, false);
         }
         return;
      default:
         return;
      }
   }

   @Override
   public void onTransitionStart(Transition transition) {
      switch(this.mode) {
      case 1:
         ChangeBoundsAnimator animator = (ChangeBoundsAnimator)this.target;
         // The started flag runs startAnimation once per batch, however many transitions start.
         if (!animator.started) {
            animator.startAnimation();
            animator.started = true;
         }
         return;
      default:
         return;
      }
   }

   @Override
   public void onTransitionEnd(Transition transition) {
      switch(this.mode) {
      case 1:
         ChangeBoundsAnimator animator = (ChangeBoundsAnimator)this.target;
         // pendingCount counts unfinished transitions; at 0, started is reset so the next batch
         // starts the animation again.
         if (--animator.pendingCount == 0) {
            animator.started = false;
            animator.endAnimation();
         }

         // Removed after its first end, so this listener handles each transition once.
         transition.removeListener(this);
         return;
      case 2:
         this.target.runPending();
         transition.removeListener(this);
         return;
      default:
         return;
      }
   }
}
