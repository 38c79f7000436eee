/*
 * Finds child views through a primary ViewHost while it reports itself available, and otherwise
 * falls back to a DialogFragment's own lookup.
 */
package unnamed;

import android.view.View;

public final class ChainedViewFinder extends ViewHost {
    public final DialogFragment fallback;
    public final ViewHost primary;

    public ChainedViewFinder(DialogFragment dialogHost, ViewHost nodeController) {
        this.fallback = dialogHost;
        this.primary = nodeController;
    }

    @Override
    public final View findChildView(int i) {
        ViewHost nodeController = this.primary;
        // Availability is checked again on each call, so lookups switch sources as the primary's
        // state changes.
        return nodeController.isAvailable() ? nodeController.findChildView(i) : fallback.onFindViewById(i);
    }

    @Override
    public final boolean isAvailable() {
        ViewHost nodeController = this.primary;
        if (nodeController.isAvailable()) {
            return true;
        }
        // Reports available if either the primary or the fallback has a view.
        return fallback.onHasView();
    }
}
