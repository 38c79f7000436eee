package unnamed;

import android.content.Context;

/**
 * What BooleanHash.launchBooking does to a booking once MainActivity is opened for it. Kind 14
 * (from OfferActionActivity's plan-gated path) silences it: the booking is remembered, so a repeat
 * push of it does not ring again, and if it is the offer the screen is bound to, its alarm stops.
 */
public final class BookingCallback {
    public final int kind;

    public BookingCallback(int kind) {
        this.kind = kind;
    }

    public final void invoke(Context context, String bookingId) {
        RideOfferPresenter.rememberBooking(context, bookingId);
    }
}
