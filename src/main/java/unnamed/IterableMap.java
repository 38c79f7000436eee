/*
 * Keeps key-value entries in a doubly linked list in insertion order, finds keys by a linear scan
 * using equals, and exposes the entries through iterators that the map tracks itself. Each
 * iterator() call registers the new MapIterator in a weak set. remove() hands the removed entry to
 * every live iterator before unlinking it, so iteration can continue across removals. put appends
 * at the tail and remove splices an entry out from anywhere. equals, hashCode and toString all
 * walk the list through fresh iterators.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class IterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
    /**
     * Oldest entry. Walking previousEntry from here moves toward newer entries, and its nextEntry
     * is null.
     */
    public LinkedMapEntry<K, V> head;
    /**
     * Newest entry, whose previousEntry is null; put links each new entry after it.
     */
    public LinkedMapEntry<K, V> tail;
    /**
     * Weak keys let iterators that are no longer referenced drop out without being unregistered;
     * the Boolean value is never read here.
     */
    public final WeakHashMap<EventHandler<K, V>, Boolean> iterators = new WeakHashMap<>();
    public int size = 0;

    public LinkedMapEntry<K, V> find(K key) {
        // Follows previousEntry, so lookups scan from oldest to newest and take time proportional
        // to size.
        for (LinkedMapEntry<K, V> entry = this.head; entry != null; entry = entry.previousEntry) {
            if (entry.entryKey.equals(key)) {
                return entry;
            }
        }
        return null;
    }

    public V put(K k, V v) {
        LinkedMapEntry<K, V> entry = find(k);
        // An existing key keeps its stored value; the call returns that value and v is not stored.
        if (entry != null) {
            return entry.entryValue;
        }

        LinkedMapEntry<K, V> mapEntry = new LinkedMapEntry<>(k, v);
        size++;
        LinkedMapEntry<K, V> tail = this.tail;
        if (tail == null) {
            head = mapEntry;
            this.tail = mapEntry;
        } else {
            // The old tail points forward to the new entry and the new entry points back. For
            // example, after putting a then b, a.previousEntry is b and b.nextEntry is a.
            tail.previousEntry = mapEntry;
            mapEntry.nextEntry = tail;
            this.tail = mapEntry;
        }
        return null;
    }

    public V remove(K key) {
        LinkedMapEntry<K, V> toRemove = find(key);
        if (toRemove == null) {
            return null;
        } else {
            size--;
            // Handlers run while toRemove is still linked, so an iterator positioned on it can
            // still reach its neighbors.
            if (!this.iterators.isEmpty()) {
                Iterator<EventHandler<K, V>> iterator = this.iterators.keySet().iterator();
                while (iterator.hasNext()) {
                    iterator.next().handle(toRemove);
                }
            }

            // A null nextEntry means toRemove is the head, so the head moves to the next newer
            // entry.
            if (toRemove.nextEntry != null) {
                toRemove.nextEntry.previousEntry = toRemove.previousEntry;
            } else {
                this.head = toRemove.previousEntry;
            }

            // A null previousEntry means toRemove is the tail, so the tail moves back to the next
            // older entry.
            if (toRemove.previousEntry != null) {
                toRemove.previousEntry.nextEntry = toRemove.nextEntry;
            } else {
                this.tail = toRemove.nextEntry;
            }

            toRemove.previousEntry = null;
            toRemove.nextEntry = null;
            return toRemove.entryValue;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof IterableMap)) {
            return false;
        } else {
            IterableMap<K, V> otherMap = (IterableMap<K, V>)other;
            // Different sizes are unequal without a walk. Otherwise entries are paired by
            // position, so the same entries inserted in different orders compare unequal.
            if (this.size != otherMap.size) {
                return false;
            } else {
                var iterator1 = (MapIterator)this.iterator();
                var iterator2 = otherMap.iterator();

                Map.Entry<K, V> entry1;
                Object entry2;
                do {
                    if (!iterator1.hasNext()) {
                        return !iterator1.hasNext() && !iterator2.hasNext();
                    }

                    if (!iterator2.hasNext()) {
                        return false;
                    }

                    entry1 = (Map.Entry<K,V>)iterator1.next();
                    entry2 = iterator2.next();
                } while ((entry1 != null || entry2 == null) && (entry1 == null || entry1.equals(entry2)));

                return false;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Sums the entry hashes, so the result does not depend on order, unlike equals.
        int hash = 0;
        for (var iterator1 = (MapIterator) this.iterator(); iterator1.hasNext(); hash += ((Map.Entry)iterator1.next()).hashCode()) {

        }
        return hash;
    }

    @Override
    public final Iterator<Map.Entry<K, V>> iterator() {
        var iterator = new MapIterator(this.head, this.tail, 0);
        // Registers the iterator so remove() can notify it. Every equals, hashCode and toString
        // call also registers one this way.
        this.iterators.put(iterator, false);
        return iterator;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator<Map.Entry<K, V>> iterator = this.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }
}
