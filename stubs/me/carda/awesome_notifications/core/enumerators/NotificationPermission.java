// Stand-in for awesome_notifications' me.carda.awesome_notifications.core.enumerators.NotificationPermission.
package me.carda.awesome_notifications.core.enumerators;

public enum NotificationPermission {
    Alert,
    Sound,
    Badge,
    Vibration,
    Light,
    CriticalAlert,
    OverrideDnD,
    Provisional,
    PreciseAlarms,
    FullScreenIntent,
    Car
}
