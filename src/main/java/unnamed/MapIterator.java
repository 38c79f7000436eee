package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * Iterator over an IterableMap that stays valid while entries are removed: the map hands each
 * removed entry to handle, and the iterator steps past it. Kind 0 walks from the first entry put
 * (head) to the last (tail), following previousEntry.
 */
public final class MapIterator<K, V> extends EventHandler<K, V> implements Iterator<Map.Entry<K, V>> {
    public final int kind;
    public LinkedMapEntry<K, V> expectedEnd;
    public LinkedMapEntry<K, V> nextEntry;

    public MapIterator(LinkedMapEntry<K, V> start, LinkedMapEntry<K, V> expectedEnd, int kind) {
        this.kind = kind;
        this.expectedEnd = expectedEnd;
        this.nextEntry = start;
    }

    @Override
    public boolean hasNext() {
        return this.nextEntry != null;
    }

    @Override
    public Map.Entry<K, V> next() {
        LinkedMapEntry<K, V> result = this.nextEntry;
        this.nextEntry = nextNode();
        return result;
    }

    @Override
    public void handle(LinkedMapEntry<K, V> entry) {
        if (this.expectedEnd == entry && entry == this.nextEntry) {
            this.nextEntry = null;
            this.expectedEnd = null;
        }
        if (this.expectedEnd == entry) {
            this.expectedEnd = entry.nextEntry;
        }
        if (this.nextEntry == entry) {
            this.nextEntry = nextNode();
        }
    }

    private LinkedMapEntry<K, V> nextNode() {
        if (this.nextEntry == this.expectedEnd || this.expectedEnd == null) {
            return null;
        }
        return this.nextEntry.previousEntry;
    }
}
