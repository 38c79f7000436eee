package com.brarerio.go.rideoffer;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import unnamed.BooleanHash;
import unnamed.BookingCallback;
import unnamed.Callback;
import unnamed.Base64Codec;
import unnamed.OfferActionCallback;
import unnamed.Preconditions;
import unnamed.RideRequestStrings;
import unnamed.SdkHelpers;
import unnamed.TokenRequestCallbacks;
import unnamed.WindowHelper;

/**
 * Handles the Accept action of a ride-offer notification, showing over the lock screen.
 */
public final class OfferActionActivity extends Activity {

    /**
     * Volatile so that the value set in MainApplication.onCreate is seen by the thread that reads
     * it. Until then it is a no-op.
     */
    public static volatile TokenRequestCallbacks offerActionHandler = Base64Codec.KIND_1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setShowWhenLocked exists from API 27. Older versions use window flag 524288
        // (FLAG_SHOW_WHEN_LOCKED).
        if (Build.VERSION.SDK_INT >= 27) {
            WindowHelper.showOverLockScreen(this);
        } else {
            getWindow().addFlags(524288);
        }

        String bookingId = getIntent().getStringExtra("bookingId");
        // A missing or empty bookingId closes the activity without any booking call.
        if (bookingId == null || bookingId.length() == 0) {
            finish();
            return;
        }

        Object stringsInstance = RideRequestStrings.INSTANCE;
        // languageCode may be absent, and fromLanguageCode then receives null.
        final Callback strings = RideRequestStrings.fromLanguageCode(getIntent().getStringExtra("languageCode"));
        if (getIntent().getBooleanExtra("planGated", false)) {
            // Plan-gated offers skip the accept call and close at once.
            Context applicationContext = getApplicationContext();
            Preconditions.checkNotNullValue(applicationContext, "getApplicationContext(...)");
            BooleanHash.launchBooking(applicationContext, bookingId, new BookingCallback(14), null, null);
            finish();
        } else {
            Context applicationContext = getApplicationContext();
            Preconditions.checkNotNullValue(applicationContext, "getApplicationContext(...)");
            // The activity is not finished here. It goes to the callback together with the
            // bookingId and the strings.
            SdkHelpers.handleBookingAction(applicationContext, bookingId, "accept", new OfferActionCallback(this, bookingId, strings, 0));
        }
    }

}
