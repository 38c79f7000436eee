/*
 * A Runnable that holds an overlay, an action and a variant number, and on each run clears the
 * overlay's pending-runnable field and then invokes the action.
 */
package unnamed;

public final class ResetCallbackTask implements Runnable {
    public final int variant;
    public final RideNotificationOverlay overlay;
    public final ActionTask action;

    public ResetCallbackTask(RideNotificationOverlay overlay, ActionTask action, int variant) {
        this.variant = variant;
        this.overlay = overlay;
        this.action = action;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both variants clear the overlay's pending callback before running the action.
        switch (this.variant) {
            case 0:
                // Because the field is cleared first, a new runnable that the action stores there
                // is not wiped out afterwards.
                this.overlay.pendingRunnable = null;
                this.action.invoke();
                return;
            default:
                this.overlay.pendingRunnable = null;
                this.action.invoke();
                return;
        }
    }
}
