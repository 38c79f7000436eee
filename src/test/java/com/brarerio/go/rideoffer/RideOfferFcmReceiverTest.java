package com.brarerio.go.rideoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.brarerio.go.MainActivity;

import unnamed.RideOfferPresenter;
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

    @Test
    public void offerInBackgroundWithOverlaysAllowedFloatsACardUntilItsCountdownEnds() {
        ServiceRegistry.debugMode = true;
        ShadowSettings.setCanDrawOverlays(true);
        Application app = RuntimeEnvironment.getApplication();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        try {
            app.sendBroadcast(rideRequest("b3"));
            // The delivery alone: idling would also play the card's countdown, whose frames move Robolectric's clock.
            shadowOf(Looper.getMainLooper()).runOneTask();
            assertEquals(1, windows.getViews().size());
            View card = windows.getViews().get(0);
            assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) card.getLayoutParams()).type);
            StringBuilder shown = new StringBuilder();
            collectText(card, shown);
            String text = shown.toString();
            assertTrue(text, text.contains("Station|") && text.contains("Market|") && text.contains("120|")
                    && text.contains("Accept|") && text.contains("Decline|"));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(windows.getViews().isEmpty());
        } finally {
            ShadowSettings.setCanDrawOverlays(false);
        }
    }

    @Test
    public void offerOnALockedScreenWithOverlaysAllowedOpensTheAppOverAHeadsUp() {
        ServiceRegistry.debugMode = true;
        ShadowSettings.setCanDrawOverlays(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        try {
            app.sendBroadcast(rideRequest("b4"));
            shadowOf(Looper.getMainLooper()).runOneTask();
            assertEquals("ride_offer_popup_v1", shadowOf(notifications()).getNotification(7601).getChannelId());
            Intent launch = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
            assertEquals("b4", launch.getStringExtra("eto.rideOffer.showIncomingOffer"));
        } finally {
            ShadowSettings.setCanDrawOverlays(false);
            shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(false);
            // The offer stays live until it is answered or expires; the next test starts with none.
            ServiceRegistry.getBookingRegistry().clear();
            RideOfferPresenter.resetState(app);
        }
    }

    private static void collectText(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
