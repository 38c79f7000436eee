package com.brarerio.go.rideoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ServiceRegistry;

/** FCM data messages as the system delivers them to the receiver, with no activity in front. */
@RunWith(RobolectricTestRunner.class)
public class RideOfferFcmReceiverTest {

    private static Intent rideRequest(String bookingId) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").setClass(RuntimeEnvironment.getApplication(), RideOfferFcmReceiver.class)
                .putExtra("action", "ride_request")
                .putExtra("bookingId", bookingId)
                .putExtra("pickup", "Station")
                .putExtra("dropoff", "Market")
                .putExtra("driverVisibleAmount", "120")
                .putExtra("offerExpiresAtMs", String.valueOf(System.currentTimeMillis() + 60000));
    }

    private static NotificationManager notifications() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    @Test
    public void ignoredWhilePresenterIsOff() {
        ServiceRegistry.debugMode = false;
        RuntimeEnvironment.getApplication().sendBroadcast(rideRequest("b1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
    }

    @Test
    public void offerInBackgroundIsPostedOnThePopupChannelWithAcceptAndDecline() {
        ServiceRegistry.debugMode = true;
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(rideRequest("b2"));
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = shadowOf(notifications()).getNotification(7601);
        assertEquals("ride_offer_popup_v1", posted.getChannelId());
        String text = String.valueOf(posted.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertTrue(text, text.contains("Station") && text.contains("Market") && text.contains("\u20b9120"));
        assertEquals(2, posted.actions.length);
        Intent accept = shadowOf(posted.actions[0].actionIntent).getSavedIntent();
        assertEquals(OfferActionActivity.class.getName(), accept.getComponent().getClassName());
        assertEquals("b2", accept.getStringExtra("bookingId"));
        Intent decline = shadowOf(posted.actions[1].actionIntent).getSavedIntent();
        assertEquals(RideOfferActionReceiver.class.getName(), decline.getComponent().getClassName());
    }
}
