package unnamed;

import kotlin.Unit;

import android.util.Log;

/**
 * Receives the answer to a stored Decline sent again when Dart's executor became ready (kind 0),
 * and logs whether it was delivered.
 */
public final class DeclineDeliveredCallback implements Callback2 {
    public final String bookingId;
    public final int kind;

    public DeclineDeliveredCallback(String bookingId, int kind) {
        this.bookingId = bookingId;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object response) {
        if (response == null) {
            Log.w("OfferActionResult", "Stored decline not delivered for bookingId=" + bookingId);
        } else {
            Log.i("OfferActionResult", "Stored decline delivered for bookingId=" + bookingId);
        }
        return Unit.INSTANCE;
    }
}
