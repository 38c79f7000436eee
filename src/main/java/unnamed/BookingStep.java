package unnamed;

import com.brarerio.go.MainApplication;

/**
 * The check before BooleanHash.launchBooking's follow-up notice. Kind 15 answers whether the app
 * is in front (any started activity besides OfferActionActivity); the notice is posted only when
 * it is not.
 */
public final class BookingStep implements Supplier {
    public final int kind;

    public BookingStep(int kind) {
        this.kind = kind;
    }

    @Override
    public Boolean invoke() {
        ActivityTracker tracker = MainApplication.activityTracker;
        synchronized (tracker) {
            return Boolean.valueOf(tracker.activityCount > 0);
        }
    }
}
