package unnamed;

/**
 * Tracks window layout through a component (the window backend) that layout callbacks are attached
 * to and detached from.
 */
public final class ComponentHolder {
    public final ContextualComponent component;

    public ComponentHolder(ContextualComponent component) {
        this.component = component;
    }

    /** Makes the owner's view model store exist, so view models can be kept from now on. */
    public static void ensureViewModelStore(ViewModelOwner owner) {
        owner.getViewModelStore();
    }
}
