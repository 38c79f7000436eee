package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import kotlin.collections.ArraysKt;

/**
 * Array helpers, handing on to kotlin-stdlib.
 */
public final class ArrayHelpers {
    private ArrayHelpers() {
    }

    /** The elements as a set, in array order. */
    public static Set toSet(Object[] elements) {
        return ArraysKt.toSet(elements);
    }

    /** The elements as a list. */
    public static List listOf(Object[] elements) {
        return ArraysKt.asList(elements);
    }

    /** Empties every slot of a pool array, so the pool holds nothing any more. */
    public static void releaseAll(Object[] slots) {
        Arrays.fill(slots, null);
    }
}
