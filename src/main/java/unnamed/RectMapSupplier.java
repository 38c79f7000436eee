package unnamed;

/**
 * A supplier chosen by kind. Kind 13 hands back the Application it was built with (the launch
 * probe's application provider for ProcessLifecycleObserver).
 */
public final class RectMapSupplier implements Supplier {
    public final Object value;
    public final int kind;

    public RectMapSupplier(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 13:
                return this.value;
            default:
                throw new UnhandledStateError(this.kind);
        }
    }
}
