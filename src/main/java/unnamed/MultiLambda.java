package unnamed;

/**
 * One-argument predicates; kind picks which. Kind 4: whether a queued entry is for the same
 * booking as the given offer.
 */
public final class MultiLambda implements Callback2 {
    public final Object target;
    public final int kind;

    public MultiLambda(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object candidate) {
        switch (kind) {
            case 4:
                return ((BookingEntry) candidate).bookingId.equals(((BookingEntry) target).bookingId);
            default:
                return Boolean.FALSE;
        }
    }
}
