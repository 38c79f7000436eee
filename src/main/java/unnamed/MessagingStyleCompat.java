/*
 * Forwards a message to MessagingStyle.addHistoricMessage and returns the style it gives back, for
 * chaining.
 */
package unnamed;

import android.app.Notification;

public abstract class MessagingStyleCompat {

    public static Notification.MessagingStyle addHistoricMessage(Notification.MessagingStyle messagingStyle, Notification.MessagingStyle.Message message) {
        return messagingStyle.addHistoricMessage(message);
    }
}
