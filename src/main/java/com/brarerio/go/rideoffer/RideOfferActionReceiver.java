package com.brarerio.go.rideoffer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.DeclineCallback;
import unnamed.Callback;
import unnamed.Base64Codec;
import unnamed.Preconditions;
import unnamed.RideOfferPresenter;
import unnamed.RideRequestStrings;
import unnamed.ResultUtils;
import unnamed.SdkHelpers;
import unnamed.TokenRequestCallbacks;

/**
 * Handles the Decline action of a ride-offer notification.
 */
public final class RideOfferActionReceiver extends BroadcastReceiver {

    public static volatile TokenRequestCallbacks receiverOfferHandler = Base64Codec.KIND_1;

    @Override
    public final void onReceive(Context context, Intent intent) {
        Preconditions.requireParam(context, "context");
        Preconditions.requireParam(intent, "intent");

        String bookingId = intent.getStringExtra("bookingId");
        // This returns before goAsync, so no pending result is opened for an empty or missing
        // bookingId.
        if (bookingId == null || bookingId.length() == 0) {
            return;
        }

        Object stringsInstance = RideRequestStrings.INSTANCE;
        final Callback strings = RideRequestStrings.fromLanguageCode(intent.getStringExtra("languageCode"));
        // The broadcast stays pending until this result is finished. Only DeclineCallback holds
        // it, so it has to finish it on every path.
        final BroadcastReceiver.PendingResult result = goAsync();

        SdkHelpers.handleBookingAction(context, bookingId, "decline", new DeclineCallback(context, bookingId, strings, result));

        // Hand the offer over again after the Decline; a failure is only logged.
        Object handover;
        try {
            // This runs on this thread as soon as handleBookingAction returns, without waiting for
            // DeclineCallback.
            handover = RideOfferPresenter.showOffer(context, bookingId, null, true);
        } catch (Throwable e) {
            handover = SdkHelpers.failureOf(e);
        }
        Throwable handoverCause = ResultUtils.exceptionOf(handover);
        if (handoverCause != null) {
            Log.e("RideOfferActionReceiver", "Could not hand over after a notification Decline", handoverCause);
        }
    }
}
