package unnamed;

import kotlin.time.DurationUnit;
import kotlin.time.DurationUnitKt;

/** Duration helpers of the Kotlin runtime. */
public final class qx0 {
    private qx0() {
    }

    /** value converted from sourceUnit to targetUnit; out-of-range results saturate at Long.MIN/MAX_VALUE. */
    public static long p(long value, DurationUnit sourceUnit, DurationUnit targetUnit) {
        return DurationUnitKt.toTimeUnit(targetUnit).convert(value, DurationUnitKt.toTimeUnit(sourceUnit));
    }
}
