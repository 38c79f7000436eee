package unnamed;

import java.util.ArrayList;

/**
 * A pending change of one fragment's view. finalState is what the view becomes:
 * 1 removed, 2 visible, 3 gone, 4 invisible (see SharedHelpers.applyState). The operation is
 * complete once every effect running on it has ended.
 */
public final class FragmentOperation {
    public final Fragment fragment;
    public int finalState;
    public final ArrayList<Object> effects = new ArrayList<>();
    public boolean isComplete;

    public FragmentOperation(int finalState, Fragment fragment) {
        this.finalState = finalState;
        this.fragment = fragment;
    }

    public final void onTransitionEnd(Object effect) {
        this.effects.remove(effect);
        if (this.effects.isEmpty()) {
            this.isComplete = true;
        }
    }
}
