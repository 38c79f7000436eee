package unnamed;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * In-place sort of a mutable list: kotlin's MutableList.sortWith.
 */
public final class MutableLists {

    private MutableLists() {
    }

    public static void sortWith(List list, Comparator comparator) {
        CollectionsKt.sortWith(list, comparator);
    }
}
