/*
 * LinkedHashMap whose put, putAll, remove and clear first call checkMutable, so any change to a
 * map whose mutable flag is false throws UnsupportedOperationException. The no-argument
 * constructor yields a mutable map, the copy constructor leaves the flag false, mutableCopy gives
 * an editable copy, and EMPTY is a shared frozen empty map. Equality and hashing go through
 * Arrays.equals and hashValue so byte[] values match by content.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

// Map that rejects changes unless mutable; byte[] values are compared and hashed by content.
public final class FrozenMap extends LinkedHashMap {
    public static final FrozenMap EMPTY;
    public boolean mutable;

    @Override
    public final void clear() {
        checkMutable();
        super.clear();
    }

    @Override
    public final Set entrySet() {
        if (isEmpty()) {
            return Collections.EMPTY_SET;
        }
        return super.entrySet();
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Map)) {
            return false;
        }
        Map map = (Map) obj;
        if (this != map) {
            if (size() != map.size()) {
                return false;
            }
            Iterator it = entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                if (!map.containsKey(entry.getKey())) {
                    return false;
                }
                Object value = entry.getValue();
                Object obj2 = map.get(entry.getKey());
                // Arrays.equals is used only when both values are byte arrays; any other pair,
                // including an array against a non-array, falls back to equals.
                if (!(value instanceof byte[]) || !(obj2 instanceof byte[])) {
                    if (!value.equals(obj2)) {
                        return false;
                    }
                } else if (!Arrays.equals((byte[]) value, (byte[]) obj2)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        for (Map.Entry entry : (Set<Map.Entry>) entrySet()) {
            // Adding the key XOR value hash of each entry keeps the sum independent of insertion
            // order.
            i += hashValue(entry.getValue()) ^ hashValue(entry.getKey());
        }
        return i;
    }

    @Override
    public final Object put(Object obj, Object obj2) {
        checkMutable();
        Charset charset = TextCharsets.UTF_8;
        // getClass() rejects a null key or value with NullPointerException before anything is
        // stored.
        obj.getClass();
        obj2.getClass();
        return super.put(obj, obj2);
    }

    @Override
    public final void putAll(Map map) {
        Charset charset;
        checkMutable();
        for (Object next : map.keySet()) {
            charset = TextCharsets.UTF_8;
            // Every key and value is null-checked before super.putAll runs, so a null entry leaves
            // this map unchanged.
            next.getClass();
            map.get(next).getClass();
        }
        super.putAll(map);
    }

    @Override
    public final Object remove(Object obj) {
        checkMutable();
        return super.remove(obj);
    }

    public final void checkMutable() {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
    }

    public final FrozenMap mutableCopy() {
        // An empty source yields a fresh mutable map; otherwise the copy constructor leaves the
        // flag false, so it is set explicitly.
        if (isEmpty()) {
            return new FrozenMap();
        }
        FrozenMap frozenMap = new FrozenMap(this);
        frozenMap.mutable = true;
        return frozenMap;
    }

    public FrozenMap(Map map) {
        super(map);
    }

    public FrozenMap() {
        this.mutable = true;
    }

    static {
        FrozenMap frozenMap = new FrozenMap();
        EMPTY = frozenMap;
        frozenMap.mutable = false;
    }

    public static int hashValue(Object obj) {
        if (!(obj instanceof byte[])) {
            if (obj instanceof LazyBytes) {
                throw new UnsupportedOperationException();
            }
            return obj.hashCode();
        }
        byte[] bArr = (byte[]) obj;
        Charset charset = TextCharsets.UTF_8;
        int length = bArr.length;
        int i = length;
        for (int i2 = 0; i2 < length; i2++) {
            // The hash starts from the length and folds in signed bytes: {1, 2} gives 2*31+1 = 63,
            // then 63*31+2 = 1955; a result of 0 becomes 1.
            i = (i * 31) + bArr[i2];
        }
        return i == 0 ? 1 : i;
    }
}
