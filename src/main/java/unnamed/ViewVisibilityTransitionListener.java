/*
 * Transition listener that, when the transition ends, hides one view and makes each view in a list
 * visible.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

public final class ViewVisibilityTransitionListener implements TaskListener {
  public final View views;
  public final ArrayList transitioningViews;

  public ViewVisibilityTransitionListener(
      View view, ArrayList list) {
    this.views = view;
    this.transitioningViews = list;
  }

  @Override
  public final void onTransitionStart(Transition transition) {
    // Removing and then re-adding leaves this listener registered exactly once on the transition.
    transition.removeListener(this);
    transition.addListener(this);
  }

  @Override
  public final void onTransitionCancel(Transition transition) {}

  @Override
  public final void onTransitionEnd(Transition transition) {
    // Detaching first keeps this end handling from running again for the same transition.
    transition.removeListener(this);
    // 8 is View.GONE, and 0 in the loop below is View.VISIBLE.
    this.views.setVisibility(8);
    ArrayList arrayList = this.transitioningViews;
    int size = arrayList.size();
    for (int i = 0; i < size; i++) {
      ((View) arrayList.get(i)).setVisibility(0);
    }
  }

  @Override
  public final void onTransitionPause(Transition transition) {}

  @Override
  public final void onTransitionResume(Transition transition) {}
}
