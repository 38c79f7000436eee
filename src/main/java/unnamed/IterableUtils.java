package unnamed;

/**
 * Iterable helpers of the Kotlin standard library under another name.
 */
public final class IterableUtils {
    private IterableUtils() {
    }

    // The size of a collection, or the default for another iterable.
    public static int collectionSizeOrDefault(Iterable iterable, int defaultSize) {
        return CollectionUtils.collectionSizeOrDefault(iterable, defaultSize);
    }

    public static int sizeOrDefault(Iterable iterable, int defaultSize) {
        return CollectionUtils.collectionSizeOrDefault(iterable, defaultSize);
    }
}
