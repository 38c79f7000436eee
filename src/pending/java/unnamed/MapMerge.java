package unnamed;

import java.util.AbstractMap;

public final class MapMerge {
    public static ProtoMap merge(Object target, Object other) {
        ProtoMap result = (ProtoMap) target;
        AbstractMap otherMap = (ProtoMap) other;
        // Returns target unchanged when other is empty. Otherwise an immutable target is copied
        // before merging, and a mutable one is changed in place.
        if (!otherMap.isEmpty()) {
            if (!result.mutable) {
                result = result.mutableCopy();
            }
            result.ensureMutable();
            if (!otherMap.isEmpty()) {
                result.putAll(otherMap);
            }
        }
        return result;
    }
}
