package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * More list helpers of the Kotlin standard library under another name.
 */
public final class ListUtils {
    private ListUtils() {
    }

    public static List toList(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }

    public static List copyToList(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }

    // A read-only copy, so later changes to the source do not show.
    public static List immutableCopy(Collection collection) {
        return Collections.unmodifiableList(new ArrayList(collection));
    }

    public static List toImmutableList(Collection collection) {
        return Collections.unmodifiableList(new ArrayList(collection));
    }

    public static Object getOrNull(int index, List list) {
        return CollectionsKt.getOrNull(list, index);
    }

    public static int lastIndex(List list) {
        return CollectionsKt.getLastIndex(list);
    }

    // Removes the elements for which the predicate answers true.
    public static boolean removeMatching(List list, Function1 predicate) {
        return CollectionsKt.removeAll(list, predicate);
    }
}
