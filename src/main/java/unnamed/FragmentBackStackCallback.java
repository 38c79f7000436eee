/*
 * Back-stack pop operation run against a fragment transition manager, which appends pop records to
 * the two supplied lists.
 */
package unnamed;

import java.util.ArrayList;

public final class FragmentBackStackCallback implements TransitionCallback {
  public final FragmentTransitionManager fragment;
  public final int popId;

  public FragmentBackStackCallback(FragmentTransitionManager fragmentTransitionManager, int i) {
    this.fragment = fragmentTransitionManager;
    this.popId = i;
  }

  @Override
  public final boolean execute(ArrayList records, ArrayList isRecordPop) {
    FragmentTransitionManager fragmentTransitionManager = this.fragment;
    Fragment fragment = fragmentTransitionManager.currentFragment;
    int id = this.popId;
    // With a negative id, the current fragment's child back stack is popped first. If that pops
    // anything, nothing is recorded here and false is returned.
    if (fragment != null && id < 0 && fragment.getChildFragmentManager().popImmediate(-1, 0)) {
      return false;
    }
    return fragmentTransitionManager.popState(id, 1, records, isRecordPop);
  }
}
