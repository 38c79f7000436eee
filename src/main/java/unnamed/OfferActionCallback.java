package unnamed;

import kotlin.Unit;

import android.app.Activity;

/**
 * Receives the outcome of an Accept sent from OfferActionActivity (kind 0): hands it to
 * RideOfferUtil.handleAcceptOutcome, which may stage the blocked-notice popup, and then finishes
 * the activity.
 */
public final class OfferActionCallback implements Callback2 {
    public final Activity activity;
    public final String bookingId;
    public final Callback strings;
    public final int kind;

    public OfferActionCallback(Activity activity, String bookingId, Callback strings, int kind) {
        this.activity = activity;
        this.bookingId = bookingId;
        this.strings = strings;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object outcome) {
        try {
            RideOfferUtil.INSTANCE.handleAcceptOutcome(activity.getApplicationContext(), bookingId,
                    (OfferActionOutcome) outcome, strings, true);
        } finally {
            activity.finish();
        }
        return Unit.INSTANCE;
    }
}
