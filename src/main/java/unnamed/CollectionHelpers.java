package unnamed;

import kotlin.collections.CollectionsKt;

/**
 * Collection helpers, handing on to kotlin-stdlib.
 */
public final class CollectionHelpers {
    private CollectionHelpers() {
    }

    /** The first element, or null when there is none. */
    public static Object firstOrNull(Iterable iterable) {
        return CollectionsKt.firstOrNull(iterable);
    }

    /** The size of a Collection, or defaultSize for other iterables. */
    public static int collectionSizeOrDefault(Iterable iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }

    /** Same as collectionSizeOrDefault. */
    public static int sizeOrDefault(Iterable iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}
