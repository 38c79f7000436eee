package unnamed;

/**
 * Makes the lazily built ride-offer services of ServiceRegistry: 16 the offer queue, 17 the
 * unlock watcher, 18 the expiry timer.
 */
public final class IndexedSupplier implements Supplier {
    public final int index;

    public IndexedSupplier(int index) {
        this.index = index;
    }

    @Override
    public Object invoke() {
        switch (index) {
            case 16:
                return new BookingRegistry();
            case 17:
                return new OfferUnlockSilencer();
            case 18:
                return new DelayedTaskScheduler();
            default:
                return null;
        }
    }
}
