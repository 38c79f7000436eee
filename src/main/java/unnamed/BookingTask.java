package unnamed;

import kotlin.Unit;

import android.content.Context;

/**
 * A step of BooleanHash.launchBooking. Built with a BookingCallback it silences the booking
 * through that callback; built with a message and strings it is the follow-up notice, the popup
 * with that message and the "Open app" action.
 */
public final class BookingTask implements Supplier {
    public final Context context;
    public final BookingCallback callback;
    public final String bookingId;
    public final String message;
    public final Callback strings;

    public BookingTask(Context context, BookingCallback callback, String bookingId) {
        this.context = context;
        this.callback = callback;
        this.bookingId = bookingId;
        this.message = null;
        this.strings = null;
    }

    public BookingTask(Context context, String message, Callback strings) {
        this.context = context;
        this.callback = null;
        this.bookingId = null;
        this.message = message;
        this.strings = strings;
    }

    @Override
    public Object invoke() {
        if (callback != null) {
            callback.invoke(context, bookingId);
        } else {
            AppHelper.showRideOfferPopup(context, message, strings);
        }
        return Unit.INSTANCE;
    }
}
