/*
 * Exposes SimpleMap's hash array and key/value array through java.util.Map, adding cached entry,
 * key and value views and collection-based bulk key operations.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ArrayMap extends SimpleMap implements Map {
    public IndexedCollectionView valuesView;
    public entrySetView entries;
    public keySetView keys;

    public ArrayMap(SimpleMap simpleHashMap) {
        super(0);
        int i = simpleHashMap.size;
        ensureCapacity(this.size + i);
        // A freshly created map is empty, so entries are copied in bulk as i hashes and 2*i slots
        // of array, which holds two slots per entry; for example, 3 entries copy 3 hashes and 6
        // slots.
        if (this.size == 0) {
            if (i > 0) {
                ArrayUtils.copyInto(simpleHashMap.hashes, this.hashes, 0, 0, i);
                ArrayUtils.copyRange(simpleHashMap.array, 0, this.array, 0, i << 1);
                this.size = i;
            }
        } else {
            for (int i2 = 0; i2 < i; i2++) {
                put(simpleHashMap.keyAt(i2), simpleHashMap.valueAt(i2));
            }
        }
    }

    @Override
    public final Set entrySet() {
        entrySetView entrySetView = this.entries;
        // Views are created on first use and cached, as in keySet and values, so every call
        // returns the same view over this map.
        if (entrySetView != null) {
            return entrySetView;
        }
        entrySetView entrySetView2 = new entrySetView(0, this);
        this.entries = entrySetView2;
        return entrySetView2;
    }

    public final boolean containsAllKeys(Collection collection) {
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            // An empty collection yields true, and the scan stops at the first missing key.
            if (!super.containsKey(it.next())) {
                return false;
            }
        }
        return true;
    }

    public final boolean removeAllKeys(Collection collection) {
        int i = this.size;
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            super.remove(it.next());
        }
        // Returns true only if at least one key was removed; absent keys are ignored.
        return i != this.size;
    }

    @Override
    public final Set keySet() {
        keySetView keySetView = this.keys;
        if (keySetView != null) {
            return keySetView;
        }
        keySetView keySetView2 = new keySetView(this);
        this.keys = keySetView2;
        return keySetView2;
    }

    public final boolean retainAllKeys(Collection collection) {
        int i = this.size;
        // Walks indices from the end so removeAt never shifts an index that has not been visited
        // yet.
        for (int i2 = i - 1; -1 < i2; i2--) {
            if (!collection.contains(super.keyAt(i2))) {
                super.removeAt(i2);
            }
        }
        return i != this.size;
    }

    @Override
    public final void putAll(Map map) {
        // Capacity is reserved once up front; keys already present are overwritten, so the reserve
        // may exceed the final size.
        ensureCapacity(this.size + map.size());
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public final Collection values() {
        IndexedCollectionView indexedCollectionView = this.valuesView;
        if (indexedCollectionView != null) {
            return indexedCollectionView;
        }
        IndexedCollectionView indexedCollectionView2 = new IndexedCollectionView(this);
        this.valuesView = indexedCollectionView2;
        return indexedCollectionView2;
    }

    public ArrayMap(int i) {
        super(i);
    }
}
