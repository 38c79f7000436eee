package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * The app's NotificationManager for ride offers: the popup channel and notification id 7601.
 */
public final class NotificationBridge {
    public static final String POPUP_CHANNEL_ID = "ride_offer_popup_v1";
    public static final int POPUP_ID = 7601;

    public final NotificationManager manager;

    public NotificationBridge(Context context) {
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The popup channel, or null when it has not been created. */
    public final NotificationChannel getPopupChannel() {
        return manager.getNotificationChannel(POPUP_CHANNEL_ID);
    }

    public final void notify(int id, Notification notification) {
        manager.notify(id, notification);
    }

    /** Removes the ride-offer notification or popup. */
    public final void cancelPopup() {
        manager.cancel(POPUP_ID);
    }
}
