package unnamed;

import java.util.Arrays;
import java.util.List;

import kotlin.collections.ArraysKt;

/**
 * Array helpers of the Kotlin standard library under another name.
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    // A fixed-size list view of the array.
    public static List asList(Object[] array) {
        return ArraysKt.asList(array);
    }

    // Sets every slot to null.
    public static void clear(Object[] array) {
        Arrays.fill(array, null);
    }

    // Copies source[startIndex, endIndex) into destination at destinationOffset.
    public static int[] copyInto(int[] source, int[] destination, int destinationOffset, int startIndex, int endIndex) {
        return ArraysKt.copyInto(source, destination, destinationOffset, startIndex, endIndex);
    }

    // Copies length elements of source from sourcePos into destination at destinationPos.
    public static void copyRange(Object[] source, int sourcePos, Object[] destination, int destinationPos, int length) {
        System.arraycopy(source, sourcePos, destination, destinationPos, length);
    }
}
