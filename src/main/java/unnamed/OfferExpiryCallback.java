package unnamed;

import kotlin.Unit;

import android.content.Context;

/**
 * Fires when the presenter's expiry timer for a booking runs out. Kind 1 (the in-app card's alarm
 * grace) silences and remembers the booking; kind 2 (the offer's end on a notification or card)
 * stops the alarm and, if the booking is still on screen, settles it and shows the next offer.
 */
public final class OfferExpiryCallback implements Callback2 {
    public final Context context;
    public final int kind;

    public OfferExpiryCallback(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object bookingId) {
        if (kind == 1) {
            RideOfferPresenter.rememberBooking(context, (String) bookingId);
        } else {
            RideOfferPresenter.dismissBooking(context, (String) bookingId);
        }
        return Unit.INSTANCE;
    }
}
