package unnamed;

import kotlin.Unit;

import android.content.Context;

/**
 * Fires at the end of an offer handed to the app (kind 0 from resolveOffer, kind 3 from
 * handOverOffer): stops the alarm and, if the booking is still bound, settles it and shows the
 * next offer.
 */
public final class OfferTimeoutCallback implements Callback2 {
    public final Context context;
    public final int kind;

    public OfferTimeoutCallback(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object bookingId) {
        RideOfferPresenter.dismissBooking(context, (String) bookingId);
        return Unit.INSTANCE;
    }
}
