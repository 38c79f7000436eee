package unnamed;

/** Handler invoked with a single entry. */
public abstract class EventHandler<K, V> {
    /**
     * Called with one entry. Nothing is returned to the caller.
     */
    public abstract void handle(LinkedMapEntry<K, V> entry);
}
