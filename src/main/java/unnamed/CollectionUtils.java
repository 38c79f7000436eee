package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * Collection helpers of the Kotlin standard library under another name; each hands on to
 * kotlin.collections.CollectionsKt where that does the same work.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static List toList(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }

    public static List copyToList(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }

    public static List copyOf(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }

    // A new list with the same elements, which the caller may change.
    public static List copyList(Collection collection) {
        return new ArrayList(collection);
    }

    public static Set toSet(Iterable iterable) {
        return CollectionsKt.toSet(iterable);
    }

    public static List distinct(Iterable iterable) {
        return CollectionsKt.distinct(iterable);
    }

    public static Object first(Iterable iterable) {
        return CollectionsKt.first(iterable);
    }

    public static Object firstOf(Iterable iterable) {
        return CollectionsKt.first(iterable);
    }

    // In an insertion-ordered collection the first element is the oldest.
    public static Object oldestElement(Iterable iterable) {
        return CollectionsKt.first(iterable);
    }

    public static Object firstOrNull(Iterable iterable) {
        return CollectionsKt.firstOrNull(iterable);
    }

    public static Object firstOrNullInList(List list) {
        return CollectionsKt.firstOrNull(list);
    }

    public static void sortList(List list) {
        CollectionsKt.sort(list);
    }

    public static List sortedWith(Iterable iterable, Comparator comparator) {
        return CollectionsKt.sortedWith(iterable, comparator);
    }

    public static List take(int count, Iterable iterable) {
        return CollectionsKt.take(iterable, count);
    }

    public static ArrayList plus(Collection collection, Object element) {
        ArrayList result = new ArrayList(collection.size() + 1);
        result.addAll(collection);
        result.add(element);
        return result;
    }

    public static List plusAll(Collection collection, Iterable elements) {
        return CollectionsKt.plus(collection, elements);
    }

    public static boolean addAll(Collection collection, Iterable elements) {
        return CollectionsKt.addAll(collection, elements);
    }

    // Pairs the elements by position; the result is as long as the shorter input.
    public static ArrayList zip(Iterable first, Iterable second) {
        Iterator firstIterator = first.iterator();
        Iterator secondIterator = second.iterator();
        ArrayList result = new ArrayList(Math.min(collectionSizeOrDefault(first, 10), collectionSizeOrDefault(second, 10)));
        while (firstIterator.hasNext() && secondIterator.hasNext()) {
            result.add(new ObjectPair(firstIterator.next(), secondIterator.next()));
        }
        return result;
    }

    public static List toUnmodifiable(List list) {
        return Collections.unmodifiableList(list);
    }

    public static List toImmutableList(List list) {
        return Collections.unmodifiableList(new ArrayList(list));
    }

    public static int collectionSizeOrDefault(Iterable iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
    }

    // A capacity for a hash map that holds the given number of entries without growing.
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < (1 << 30)) {
            return (int) ((float) expectedSize / 0.75F + 1.0F);
        }
        return Integer.MAX_VALUE;
    }

    // Index in the underlying list of an element of a reversed view.
    public static int checkElementIndex(int index, List reversed) {
        int lastIndex = reversed.size() - 1;
        if (index >= 0 && index <= lastIndex) {
            return lastIndex - index;
        }
        throw new IndexOutOfBoundsException("Element index " + index + " must be in range [0.." + lastIndex + "].");
    }

    // Position in the underlying list of a position of a reversed view.
    public static int normalizeIndex(int index, List reversed) {
        int size = reversed.size();
        if (index >= 0 && index <= size) {
            return size - index;
        }
        throw new IndexOutOfBoundsException("Position index " + index + " must be in range [0.." + size + "].");
    }

    // joinToString with the parts whose bit is set in the mask left at their defaults: 2 prefix,
    // 4 postfix, 8 limit, 16 truncation text, 32 transform.
    public static String joinToString(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int mask) {
        return CollectionsKt.joinToString(iterable, separator,
                (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix,
                -1, "...",
                (mask & 32) != 0 ? null : transform);
    }

    public static String safeJoin(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int mask) {
        return joinToString(iterable, separator, prefix, postfix, transform, mask);
    }
}
