package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * Updates the "+{count} more" line of the card, if the card still shows the given booking.
 */
public final class QueuePositionUpdate implements Runnable {
    public final RideNotificationOverlay overlay;
    public final String bookingId;
    public final int othersQueued;

    public QueuePositionUpdate(RideNotificationOverlay overlay, String bookingId, int othersQueued) {
        this.overlay = overlay;
        this.bookingId = bookingId;
        this.othersQueued = othersQueued;
    }

    @Override
    public final void run() {
        View card = overlay.overlayView;
        Callback strings = overlay.flutterDelegate;
        if (card == null || strings == null || !bookingId.equals(overlay.state)) {
            return;
        }
        View count = card.findViewWithTag(RideNotificationOverlay.QUEUE_COUNT_TAG);
        if (count instanceof TextView) {
            RideNotificationOverlay.setQueueCount((TextView) count, strings, othersQueued);
        }
    }
}
