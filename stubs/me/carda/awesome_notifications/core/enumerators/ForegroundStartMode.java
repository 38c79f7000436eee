// Stand-in for awesome_notifications' me.carda.awesome_notifications.core.enumerators.ForegroundStartMode.
package me.carda.awesome_notifications.core.enumerators;

public enum ForegroundStartMode {
    notStick,
    stickCompatibility,
    deliverIntent,
    stick
}
