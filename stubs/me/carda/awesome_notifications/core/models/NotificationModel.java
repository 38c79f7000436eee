// Stand-in for awesome_notifications' me.carda.awesome_notifications.core.models.NotificationModel:
// a notification's id, channel and payload.
package me.carda.awesome_notifications.core.models;

import java.util.Map;

public class NotificationModel {
    public Integer id;
    public String channelKey;
    public Map<String, String> payload;
}
