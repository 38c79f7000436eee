// Stand-in for awesome_notifications' me.carda.awesome_notifications.core.enumerators.DefaultRingtoneType.
package me.carda.awesome_notifications.core.enumerators;

public enum DefaultRingtoneType {
    Ringtone,
    Notification,
    Alarm
}
