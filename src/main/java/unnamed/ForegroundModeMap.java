/*
 * Maps each ForegroundStartMode constant's ordinal to a fixed case number from 1 to 4. Code can
 * then switch on an int read from this array instead of on the enum. Any constant with no entry
 * keeps the array default of 0.
 */
package unnamed;

import me.carda.awesome_notifications.core.enumerators.ForegroundStartMode;

public abstract class ForegroundModeMap {
    public static final int[] $SwitchMap$me$carda$awesome_notifications$core$enumerators$ForegroundStartMode = new int[ForegroundStartMode.values().length];

    static {
        // Each store has its own try, so if the runtime enum lacks a constant, only that entry is
        // skipped and the others are still filled.
        try {
            $SwitchMap$me$carda$awesome_notifications$core$enumerators$ForegroundStartMode[ForegroundStartMode.notStick.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$me$carda$awesome_notifications$core$enumerators$ForegroundStartMode[ForegroundStartMode.stickCompatibility.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$me$carda$awesome_notifications$core$enumerators$ForegroundStartMode[ForegroundStartMode.deliverIntent.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$me$carda$awesome_notifications$core$enumerators$ForegroundStartMode[ForegroundStartMode.stick.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
