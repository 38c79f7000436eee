package unnamed;

/** Handler invoked with a single entry. */
public abstract class EventHandler {
    /**
     * Called with one entry. Nothing is returned to the caller.
     */
    public abstract void handle(LinkedMapEntry entry);
}
