/*
 * Merges other's entries into target. Target comes back unchanged when other is empty; otherwise
 * the result is target itself if it is mutable, or else a mutable copy, with other's values
 * overriding equal keys.
 */
package unnamed;

import java.util.AbstractMap;

public final class MapMerge {
    public static FrozenMap merge(Object target, Object other) {
        FrozenMap result = (FrozenMap) target;
        AbstractMap otherMap = (FrozenMap) other;
        if (!otherMap.isEmpty()) {
            if (!result.mutable) {
                result = result.mutableCopy();
            }
            result.checkMutable();
            if (!otherMap.isEmpty()) {
                result.putAll(otherMap);
            }
        }
        return result;
    }
}
