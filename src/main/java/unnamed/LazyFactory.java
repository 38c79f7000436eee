package unnamed;

/**
 * Creates a value on first use; kind 1 makes an OnBackPressedDispatcher's implementation.
 */
public final class LazyFactory implements Supplier {
    public final Object owner;
    public final int kind;

    public LazyFactory(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 1:
                return new BackDispatcherImpl((OnBackPressedDispatcher) this.owner);
            default:
                throw new IllegalStateException("Unknown lazy value kind " + this.kind);
        }
    }
}
