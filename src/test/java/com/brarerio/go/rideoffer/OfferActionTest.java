package com.brarerio.go.rideoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.brarerio.go.DartCalls;
import com.brarerio.go.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Accept and Decline from the notification, carried out by Dart over the ride-offer channel. */
@RunWith(RobolectricTestRunner.class)
public class OfferActionTest {

    private final List<MethodCall> dartCalls = new ArrayList<>();
    private ActivityController<MainActivity> app;

    /** The engine goes with its activity, so no later test finds this one attached. */
    @After
    public void destroy() {
        if (app != null) {
            app.pause().stop().destroy();
        }
    }

    /** Plays the app's Dart side: each offer action is recorded and answered with the given reply. */
    private MainActivity launchWithDart(Map<String, Object> reply) {
        app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = app.get();
        new MethodChannel(activity.getFlutterEngine().getDartExecutor().getDartEnd(), "com.brarerio.go/ride_offer")
                .setMethodCallHandler((call, result) -> {
                    dartCalls.add(call);
                    result.success(reply);
                });
        return activity;
    }

    private static String pendingDeclines() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("eto_ride_offer_native", 0)
                .getString("pending_declines", null);
    }

    /** With no engine to carry a Decline out, it is kept and replayed once Dart says it is ready. */
    @Test
    public void declineWithoutEngineIsKeptAndReplayedWhenDartIsReady() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, RideOfferActionReceiver.class).putExtra("bookingId", "b7"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(pendingDeclines()), String.valueOf(pendingDeclines()).contains("b7"));

        Map<String, Object> handled = new HashMap<>();
        handled.put("handled", true);
        handled.put("http", 200);
        MainActivity activity = launchWithDart(handled);
        new MethodChannel(activity.getFlutterEngine().getDartExecutor().getDartEnd(), "com.brarerio.go/ride_offer")
                .invokeMethod("executorReady", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dartCalls.size());
        assertEquals("b7", dartCalls.get(0).argument("bookingId"));
        assertEquals("decline", dartCalls.get(0).argument("action"));
        assertNull(pendingDeclines());
    }

    /** An Accept that Dart carries out opens the app without a pending accept. */
    @Test
    public void acceptIsCarriedOutByDartAndOpensTheApp() {
        Map<String, Object> handled = new HashMap<>();
        handled.put("handled", true);
        handled.put("http", 200);
        launchWithDart(handled);
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(OfferActionActivity.class,
                new Intent(app, OfferActionActivity.class).putExtra("bookingId", "b8")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("accept", dartCalls.get(0).argument("action"));
        assertEquals("b8", dartCalls.get(0).argument("bookingId"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertNull(opened.getStringExtra("eto.rideOffer.pendingAccept"));
    }

    /** With no engine to carry an Accept out, the app is opened with the accept and a nonce for Dart. */
    @Test
    public void acceptWithoutEngineOpensTheAppWithAPendingAccept() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(OfferActionActivity.class,
                new Intent(app, OfferActionActivity.class).putExtra("bookingId", "b9")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("b9", opened.getStringExtra("eto.rideOffer.pendingAccept"));
        // The launch extras hand it to Dart once, with its nonce.
        assertEquals("b9", ((Map<?, ?>) MainActivity.extractLaunchExtras(opened)).get("eto.rideOffer.pendingAccept"));
        assertNull(((Map<?, ?>) MainActivity.extractLaunchExtras(opened)).get("eto.rideOffer.pendingAccept"));
    }

    /** A plan-gated offer can't be accepted: its Accept asks Dart for nothing and only opens the app. */
    @Test
    public void planGatedAcceptOpensTheAppWithoutAcceptingTheOffer() {
        launchWithDart(new HashMap<>());
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(OfferActionActivity.class, new Intent(app, OfferActionActivity.class)
                .putExtra("bookingId", "b10").putExtra("planGated", true)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dartCalls.isEmpty());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertNull(opened.getStringExtra("eto.rideOffer.pendingAccept"));
    }

    private static void accept(String bookingId, String languageCode) {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(OfferActionActivity.class, new Intent(app, OfferActionActivity.class)
                .putExtra("bookingId", bookingId).putExtra("languageCode", languageCode)).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Dart stores a new offer, as the app does when one comes in while it is open. */
    private static void presentOffer(MainActivity activity, String bookingId) {
        Map<String, Object> offer = new HashMap<>();
        offer.put("bookingId", bookingId);
        offer.put("offerExpiresAtMs", System.currentTimeMillis() + 60000);
        offer.put("bodyText", "Station to Market");
        DartCalls.call(activity, "com.brarerio.go/ride_offer", "presentOffer", offer);
    }

    private static Map<String, Object> dartReply(int http, String code) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("handled", true);
        reply.put("http", http);
        reply.put("code", code);
        return reply;
    }

    /** Once a booking is settled a ride is under way: a late refused Accept posts no popup until a new offer is stored. */
    @Test
    public void refusedAcceptPostsNoPopupWhileARideIsUnderWay() {
        Map<String, Object> reply = dartReply(200, null);
        MainActivity activity = launchWithDart(reply);
        accept("r0", null);
        reply.putAll(dartReply(409, "RACE_LOST"));
        accept("r1", null);
        android.app.NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class);
        assertNull(shadowOf(notifications).getNotification(7601));
        presentOffer(activity, "r2");
        accept("r2", null);
        assertNotNull(shadowOf(notifications).getNotification(7601));
    }

    /** A blocked Accept floats a banner over other apps: the message split at its first sentence, then "Open app"; the next offer's line keeps the message whole. */
    @Test
    public void blockedAcceptBannerShowsTheMessageOnceThenOpenApp() {
        MainActivity activity = launchWithDart(dartReply(403, "SUBSCRIPTION_REQUIRED"));
        presentOffer(activity, "r3");
        accept("r3", "en");
        assertEquals("Can't accept this request|Your subscription or daily ride limit is blocking new requests right now.|Open app|",
                bannerLines());
        // Bengali ends its sentences with the danda.
        presentOffer(activity, "r4");
        accept("r4", "bn");
        unnamed.Callback bn = unnamed.RideRequestStrings.fromLanguageCode("bn");
        int end = bn.acceptBlocked.indexOf('\u0964');
        assertEquals(bn.acceptBlocked.substring(0, end) + "|" + bn.acceptBlocked.substring(end + 2) + "|" + bn.openApp + "|", bannerLines());
        // With the app in the background, the next offer's notification line keeps the danda.
        DartCalls.call(activity, "com.brarerio.go/ride_offer", "setPresenterEnabled", java.util.Collections.singletonMap("enabled", true));
        presentOffer(activity, "r5");
        presentOffer(activity, "r6");
        app.pause().stop();
        accept("r5", "bn");
        android.app.NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class);
        CharSequence line = shadowOf(notifications).getNotification(7601).extras.getCharSequence(android.app.Notification.EXTRA_BIG_TEXT);
        assertTrue(String.valueOf(line), String.valueOf(line).startsWith(bn.acceptBlocked + " \u00b7 "));
        app.start().resume();
    }

    private static String bannerLines() {
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(WindowManager.class));
        StringBuilder lines = new StringBuilder();
        for (android.view.View window : windows.getViews()) {
            if (((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                ViewGroup banner = (ViewGroup) ((ViewGroup) window).getChildAt(0);
                for (int i = 0; i < banner.getChildCount(); i++) {
                    lines.append(((TextView) banner.getChildAt(i)).getText()).append('|');
                }
            }
        }
        return lines.toString();
    }
}
