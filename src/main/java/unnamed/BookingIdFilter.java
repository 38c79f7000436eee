package unnamed;

/**
 * Predicate over queued ride offers (kind 1): whether an entry is for the given booking id.
 */
public final class BookingIdFilter implements Callback2 {
    public final String bookingId;
    public final int kind;

    public BookingIdFilter(String bookingId, int kind) {
        this.bookingId = bookingId;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object entry) {
        return ((BookingEntry) entry).bookingId.equals(bookingId);
    }
}
