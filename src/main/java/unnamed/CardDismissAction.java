package unnamed;

import kotlin.Unit;

import android.view.View;

/**
 * Timed removals on the ride-offer overlay. Kind 0 hides the reason pill above the card; kind 1
 * takes the blocked notice down.
 */
public final class CardDismissAction implements Runnable, Supplier {
    public final RideNotificationOverlay overlay;
    public final int kind;

    public CardDismissAction(RideNotificationOverlay overlay, int kind) {
        this.overlay = overlay;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            overlay.renderer = null;
            View pill = overlay.occlusionEngine;
            if (pill != null) {
                pill.setVisibility(View.GONE);
            }
        } else {
            overlay.timeoutRunnable = null;
            overlay.removeNotice();
        }
    }

    @Override
    public Object invoke() {
        run();
        return Unit.INSTANCE;
    }
}
