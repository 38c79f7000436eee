package unnamed;

/**
 * Short leftover name: a saved-state registry. d asks for the saved-state handles to be attached
 * again when the owner is next recreated.
 */
public final class y21 {
    public boolean reattachOnRecreation;

    public final void d() {
        this.reattachOnRecreation = true;
    }
}
