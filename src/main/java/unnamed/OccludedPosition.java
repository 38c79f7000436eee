package unnamed;

import android.view.View;

/**
 * An occluded view found on screen; TouchGestureListener adds the sensitive regions of its root
 * view to a gesture.
 */
public final class OccludedPosition {
    public final View view;

    public OccludedPosition(View view) {
        Preconditions.checkNotNullParameter(view, "view");
        this.view = view;
    }
}
