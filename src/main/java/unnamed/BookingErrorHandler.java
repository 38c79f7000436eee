package unnamed;

import android.util.Log;

/**
 * Logs a failed step of BooleanHash.launchBooking ("launch", "silence" or the follow-up "notice")
 * for its booking, so that the other steps still run. Kind 0 is the one built.
 */
public final class BookingErrorHandler {
    public final String bookingId;
    public final int kind;

    public BookingErrorHandler(String bookingId, int kind) {
        this.bookingId = bookingId;
        this.kind = kind;
    }

    public final void invoke(String label, Throwable error) {
        Log.w("OfferActionActivity", "Plan-gated " + label + " step failed for bookingId=" + bookingId, error);
    }
}
