package unnamed;

/**
 * Predicate (kind 5): whether a queued offer is the one bound to the screen or to the app, that
 * is, already being shown.
 */
public final class OfferCheck implements Callback2 {
    public final int kind;

    public OfferCheck(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object entry) {
        String bookingId = ((BookingEntry) entry).bookingId;
        return bookingId.equals(ServiceRegistry.screenType) || bookingId.equals(ServiceRegistry.sessionToken);
    }
}
