/*
 * Keeps an owner reference and, for each instance, a new ActionHub constructed with the argument
 * 5.
 */
package unnamed;

public final class ScopeHolder implements ScopeHandle {

    public final BridgeHelper owner;
    public final ActionHub buffer;

    public ScopeHolder(final BridgeHelper owner) {
        ActionHub hub = new ActionHub(5);
        this.owner = owner;
        this.buffer = hub;
    }
}
