// Stand-in for awesome_notifications' me.carda.awesome_notifications.core.models.NotificationChannelModel:
// a notification channel's key and name.
package me.carda.awesome_notifications.core.models;

public class NotificationChannelModel {
    public String channelKey;
    public String channelName;
}
