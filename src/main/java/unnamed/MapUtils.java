package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Map helpers of the Kotlin standard library under another name.
 */
public final class MapUtils {
    private MapUtils() {
    }

    // A read-only map of the pairs, in their order; a later pair with the same key wins.
    public static Map mapOf(Object... pairs) {
        LinkedHashMap map = new LinkedHashMap(CollectionUtils.mapCapacity(pairs.length));
        for (Object pair : pairs) {
            if (pair instanceof Pair) {
                map.put(((Pair) pair).getFirst(), ((Pair) pair).getSecond());
            } else {
                ObjectPair objectPair = (ObjectPair) pair;
                map.put(objectPair.first, objectPair.second);
            }
        }
        return map;
    }

    public static Map mapOfPairs(ObjectPair[] pairs) {
        return mapOf((Object[]) pairs);
    }

    public static Map copyOf(Map map) {
        return MapsKt.toMap(map);
    }

    // A new mutable map with the entries of map, in their order.
    public static Map toMutableMap(Map map) {
        return MapsKt.toMutableMap(map);
    }

    // The value of the key; a missing key throws NoSuchElementException.
    public static Object getValue(Map map, Object key) {
        return MapsKt.getValue(map, key);
    }

    public static int mapCapacity(int expectedSize) {
        return CollectionUtils.mapCapacity(expectedSize);
    }
}
