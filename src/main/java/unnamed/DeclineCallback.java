package unnamed;

import kotlin.Unit;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * Receives the outcome of a Decline sent from RideOfferActionReceiver: hands it to
 * RideOfferUtil.handleDeclineOutcome and finishes the receiver's pending result on every path.
 */
public final class DeclineCallback implements Callback2 {
    public final Context context;
    public final String bookingId;
    public final Callback strings;
    public final BroadcastReceiver.PendingResult pendingResult;

    public DeclineCallback(Context context, String bookingId, Callback strings, BroadcastReceiver.PendingResult pendingResult) {
        this.context = context;
        this.bookingId = bookingId;
        this.strings = strings;
        this.pendingResult = pendingResult;
    }

    @Override
    public Object invoke(Object outcome) {
        try {
            RideOfferUtil.INSTANCE.handleDeclineOutcome(context, bookingId, (OfferActionOutcome) outcome, strings);
        } finally {
            pendingResult.finish();
        }
        return Unit.INSTANCE;
    }
}
