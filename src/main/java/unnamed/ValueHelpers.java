package unnamed;

import kotlin.ranges.RangesKt;
import kotlin.text.CharsKt;

/**
 * Kotlin's coerceIn and Char.equals(other, ignoreCase), as SceneDecoder calls them.
 */
public final class ValueHelpers {
    private ValueHelpers() {
    }

    public static int coerceInt(int value, int minimumValue, int maximumValue) {
        return RangesKt.coerceIn(value, minimumValue, maximumValue);
    }

    public static float coerceFloat(float value, float minimumValue, float maximumValue) {
        return RangesKt.coerceIn(value, minimumValue, maximumValue);
    }

    public static boolean charEquals(char c, char other, boolean ignoreCase) {
        return CharsKt.equals(c, other, ignoreCase);
    }
}
