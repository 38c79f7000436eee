package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class SharedHelpers {
    private SharedHelpers() {
    }

    /**
     * Puts a fragment's view in its final state: 1 removes it from its parent, 2 makes it visible
     * (adding it to container when it has no parent), 3 hides it as GONE, 4 as INVISIBLE.
     */
    public static void applyState(int finalState, View view, ViewGroup container) {
        switch (finalState) {
            case 1: {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
                return;
            }
            case 2: {
                if (view.getParent() == null) {
                    container.addView(view);
                }
                view.setVisibility(View.VISIBLE);
                return;
            }
            case 3:
                view.setVisibility(View.GONE);
                return;
            case 4:
                view.setVisibility(View.INVISIBLE);
                return;
            default:
                return;
        }
    }
}
