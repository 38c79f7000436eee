/*
 * Builds a lookup table indexed by DefaultRingtoneType ordinal: Ringtone maps to 1, Alarm to 2,
 * Notification to 3, and any other constant keeps 0.
 */
package unnamed;

import me.carda.awesome_notifications.core.enumerators.DefaultRingtoneType;

public abstract class RingtoneSwitchMap {

    public static final int[] $SwitchMap$me$carda$awesome_notifications$core$enumerators$DefaultRingtoneType = new int[DefaultRingtoneType.values().length];

    static {
        // Each entry has its own try, so a constant missing at run time raises NoSuchFieldError
        // only for itself; its slot stays 0 and the rest are still filled.
        try {
            $SwitchMap$me$carda$awesome_notifications$core$enumerators$DefaultRingtoneType[DefaultRingtoneType.Ringtone.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$me$carda$awesome_notifications$core$enumerators$DefaultRingtoneType[DefaultRingtoneType.Alarm.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$me$carda$awesome_notifications$core$enumerators$DefaultRingtoneType[DefaultRingtoneType.Notification.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
