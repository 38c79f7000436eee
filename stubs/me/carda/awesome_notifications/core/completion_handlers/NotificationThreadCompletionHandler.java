// Stand-in for awesome_notifications' me.carda.awesome_notifications.core.completion_handlers.NotificationThreadCompletionHandler.
package me.carda.awesome_notifications.core.completion_handlers;

import me.carda.awesome_notifications.core.exceptions.AwesomeNotificationsException;

public interface NotificationThreadCompletionHandler {
    void handle(boolean success, AwesomeNotificationsException exception);
}
