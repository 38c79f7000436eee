package unnamed;

import kotlin.time.DurationUnit;

/** Duration helpers of the Kotlin runtime. */
public final class qx0 {
    private qx0() {
    }

    /** value converted from sourceUnit to targetUnit; out-of-range results saturate at Long.MIN/MAX_VALUE. */
    public static long p(long value, DurationUnit sourceUnit, DurationUnit targetUnit) {
        return ScreenUtils.Companion.convertDuration(value, sourceUnit, targetUnit);
    }
}
