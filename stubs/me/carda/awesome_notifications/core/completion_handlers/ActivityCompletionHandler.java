// Stand-in for awesome_notifications' me.carda.awesome_notifications.core.completion_handlers.ActivityCompletionHandler.
package me.carda.awesome_notifications.core.completion_handlers;

public interface ActivityCompletionHandler {
    void handle();
}
