package unnamed;

/**
 * Makes the value of a lazy on first use; kind picks which. Kind 6 makes the registry of the
 * ride-offer channels of the attached engines.
 */
public final class LazyInitializer implements Supplier {
    public final int kind;

    public LazyInitializer(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 6:
                return new OfferActionDispatcher();
            default:
                return null;
        }
    }
}
