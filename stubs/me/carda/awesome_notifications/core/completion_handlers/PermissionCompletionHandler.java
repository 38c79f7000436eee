// Stand-in for awesome_notifications' me.carda.awesome_notifications.core.completion_handlers.PermissionCompletionHandler.
package me.carda.awesome_notifications.core.completion_handlers;

import java.util.List;

public interface PermissionCompletionHandler {
    void handle(List<String> missingPermissions);
}
