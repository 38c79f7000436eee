package unnamed;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Removes the ride-offer notification (id 7601) left from an offer that is no longer shown.
 */
public final class StaleOfferCleaner implements Runnable {
    public final Context context;

    public StaleOfferCleaner(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        Object service = context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (service instanceof NotificationManager) {
            ((NotificationManager) service).cancel(7601);
        }
    }
}
