/*
 * Two static helpers that treat their Object arguments as FrozenMap values.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MapHelper {
    /**
     * With a null permission it returns quietly for an empty map and otherwise throws, since throw
     * null raises NullPointerException; any non-null permission raises ClassCastException.
     */
    public static void requireEmpty(Object mapDecl, Object permission) {
        FrozenMap map = (FrozenMap) mapDecl;
        if (permission == null) {
            if (map.isEmpty()) {
                return;
            }
            Iterator it = map.entrySet().iterator();
            if (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                entry.getKey();
                entry.getValue();
                throw null;
            }
            return;
        }
        throw new ClassCastException();
    }

    /**
     * Returns target itself when source is empty; otherwise it copies target first if it is not
     * mutable, so an immutable input stays unchanged, then puts the source entries into the
     * result.
     */
    public static FrozenMap mergeInto(Object target, Object source) {
        FrozenMap result = (FrozenMap) target;
        FrozenMap other = (FrozenMap) source;
        if (!other.isEmpty()) {
            if (!result.mutable) {
                result = result.mutableCopy();
            }
            result.checkMutable();
            if (!other.isEmpty()) {
                result.putAll(other);
            }
        }
        return result;
    }
}
