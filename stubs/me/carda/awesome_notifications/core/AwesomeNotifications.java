// Stand-in for awesome_notifications' me.carda.awesome_notifications.core.AwesomeNotifications: the receiver
// class that non-default notification actions are broadcast to, set by the host at start.
package me.carda.awesome_notifications.core;

public final class AwesomeNotifications {
    public static Class<?> actionReceiverClass;

    private AwesomeNotifications() {
    }
}
