/*
 * Lookup table from NotificationPermission ordinals to the case numbers 1 through 11; ordinals not
 * listed keep the value 0. The array is sized from the enum's values at class load. Each entry is
 * set in its own try block, so a constant missing at run time raises NoSuchFieldError for that
 * slot only. That slot then stays 0 instead of failing class initialization.
 */
package unnamed;

import me.carda.awesome_notifications.core.enumerators.NotificationPermission;

public abstract class NotificationPermissionMap {
    /**
     * Index this array with permission.ordinal(). A value of 0 means the permission has no case
     * number in this table.
     */
    public static final int[] $SwitchMap$me$carda$awesome_notifications$core$enumerators$NotificationPermission = new int[NotificationPermission.values().length];

    static {
        try {
            // Example: PreciseAlarms gets 1 and Car gets 11. The numbers follow the order of these
            // statements, not the enum's declaration order.
            $SwitchMap$me$carda$awesome_notifications$core$enumerators$NotificationPermission[NotificationPermission.PreciseAlarms.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$me$carda$awesome_notifications$core$enumerators$NotificationPermission[NotificationPermission.CriticalAlert.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$me$carda$awesome_notifications$core$enumerators$NotificationPermission[NotificationPermission.Badge.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$me$carda$awesome_notifications$core$enumerators$NotificationPermission[NotificationPermission.OverrideDnD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$me$carda$awesome_notifications$core$enumerators$NotificationPermission[NotificationPermission.Sound.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$me$carda$awesome_notifications$core$enumerators$NotificationPermission[NotificationPermission.FullScreenIntent.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$me$carda$awesome_notifications$core$enumerators$NotificationPermission[NotificationPermission.Alert.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$me$carda$awesome_notifications$core$enumerators$NotificationPermission[NotificationPermission.Vibration.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$me$carda$awesome_notifications$core$enumerators$NotificationPermission[NotificationPermission.Light.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$me$carda$awesome_notifications$core$enumerators$NotificationPermission[NotificationPermission.Provisional.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$me$carda$awesome_notifications$core$enumerators$NotificationPermission[NotificationPermission.Car.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
    }
}
