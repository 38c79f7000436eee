package unnamed;

/**
 * Range helpers of the Kotlin standard library under another name. An instance is the int range
 * first..last.
 */
public final class RangeUtils {
    public final int first;
    public final int last;

    public RangeUtils(int first, int last) {
        this.first = first;
        this.last = last;
    }

    // The range from start up to, not including, end; empty when end <= start.
    public static RangeUtils until(int start, int end) {
        return end <= Integer.MIN_VALUE ? new RangeUtils(1, 0) : new RangeUtils(start, end - 1);
    }

    public static float clamp(float value, float minimumValue, float maximumValue) {
        return kotlin.ranges.RangesKt.coerceIn(value, minimumValue, maximumValue);
    }
}
