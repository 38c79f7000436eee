/*
 * Completion handler for a notification thread that, when the thread reports failure, removes its
 * notification id from ForegroundService's shared serviceStack. On success the stack is left
 * unchanged.
 */
package unnamed;

import me.carda.awesome_notifications.core.completion_handlers.NotificationThreadCompletionHandler;
import me.carda.awesome_notifications.core.exceptions.AwesomeNotificationsException;
import me.carda.awesome_notifications.core.services.ForegroundService;

public final class ServiceStackCleanup implements NotificationThreadCompletionHandler {
    /**
     * Set this before handle runs; if it is never assigned it stays 0.
     */
    public int notificationId;

    @Override
    public void handle(boolean success, AwesomeNotificationsException exception) {
        if (!success) {
            ForegroundService.serviceStack.remove(Integer.valueOf(notificationId));
        }
    }
}
