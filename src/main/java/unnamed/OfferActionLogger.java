/*
 * Writes offer-action outcomes for a booking to the log. Accepted and declined bookings are logged
 * at info level. A failed request is logged as a warning with its reason code and HTTP status.
 * When the failed action is "accept", it also picks a status message from those values and shows a
 * ride-offer popup through the application context.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.brarerio.go.MainApplication;

public final class OfferActionLogger implements TokenRequestCallbacks {

    public final MainApplication application;

    public OfferActionLogger(MainApplication application) {
        this.application = application;
    }

    @Override
    public void notifyClosed(final String bookingId) {
        Preconditions.checkNotNullParameter(bookingId, "bookingId");
        Log.i("OfferActionResult", "Accepted bookingId=".concat(bookingId));
    }

    @Override
    public void notifyFailed(final String bookingId) {
        Preconditions.checkNotNullParameter(bookingId, "bookingId");
        Log.i("OfferActionResult", "Declined bookingId=".concat(bookingId));
    }

    @Override
    public void sendRequest(final String bookingId, final String action, final OfferActionOutcome outcome, final Callback strings) {
        Preconditions.checkNotNullParameter(bookingId, "bookingId");
        Preconditions.checkNotNullParameter(strings, "strings");

        // A null outcome is allowed: both values then log as "null" and reach the message lookup
        // as null.
        String status = outcome != null ? outcome.reasonCode : null;
        Integer code = outcome != null ? outcome.httpStatus : null;

        Log.w("OfferActionResult",
                action + " failed for bookingId=" + bookingId +
                        ": reason=" + status +
                        " http=" + String.valueOf(code)
        );

        // Only "accept" leads to a popup; any other action is only logged. A null action throws
        // NullPointerException here.
        if (action.equals("accept")) {
            String message = AppHelper.pickStatusString(status, code, strings);
            Context context = this.application.getApplicationContext();
            Preconditions.checkNotNullValue(context, "getApplicationContext(...)");
            ServiceRegistry registry = ServiceRegistry.INSTANCE;
            // The popup's string set comes from the registry's current language code. The strings
            // argument is used only to choose the message.
            final Callback s1 = RideRequestStrings.fromLanguageCode(ServiceRegistry.languageCode);
            AppHelper.showRideOfferPopup(context, message, s1);
        }
    }

}
