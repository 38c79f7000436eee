/*
 * Key/value pair with fixed contents but public previousEntry and nextEntry links, so entries can
 * be chained in both directions. equals matches only another LinkedMapEntry with an equal key and
 * value, hashCode XORs the two hashes, and setValue always throws.
 */
package unnamed;

import java.util.Map;

public final class LinkedMapEntry<K, V> implements Map.Entry<K, V> {
    /**
     * Neighbour links, left null by the constructor and never assigned inside this class.
     */
    public LinkedMapEntry<K, V> previousEntry;
    public LinkedMapEntry<K, V> nextEntry;
    public final K entryKey;
    public final V entryValue;

    public LinkedMapEntry(K entryKey, V entryValue) {
        this.entryKey = entryKey;
        this.entryValue = entryValue;
    }

    /**
     * Key and value must be non-null: if either is null, equals with a different object and
     * hashCode throw NullPointerException.
     */
    public boolean equals(Object other) {
        boolean keysEqual;
        boolean result;
        sameEntry: {
            if (other != this) {
                if (!(other instanceof LinkedMapEntry)) {
                    return false;
                }

                LinkedMapEntry entry = (LinkedMapEntry) other;
                if (this.entryKey.equals(entry.entryKey)) {
                    keysEqual = true;
                } else {
                    keysEqual = false;
                }

                if (!keysEqual) {
                    return false;
                }

                if (this.entryValue.equals(entry.entryValue)) {
                    result = true;
                    break sameEntry;
                }

                return false;
            }

            result = true;
        }

        return result;
    }

    public K getKey() {
        return this.entryKey;
    }

    public V getValue() {
        return this.entryValue;
    }

    public int hashCode() {
        // For example, a key hash of 3 and a value hash of 5 give 3 ^ 5 = 6.
        return this.entryKey.hashCode() ^ this.entryValue.hashCode();
    }

    public V setValue(V value) {
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    public String toString() {
        return this.entryKey + "=" + this.entryValue;
    }
}
