package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.brarerio.go.DartCalls;
import com.brarerio.go.LaunchedActivityTest;
import com.brarerio.go.MainActivity;


import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Dart calls on com.brarerio.go/ride_offer, made through the engine's Dart end as the app's Dart code would. */
@RunWith(RobolectricTestRunner.class)
public class RideOfferPluginTest extends LaunchedActivityTest {

    private Object call(String method, Map<String, Object> arguments) {
        return DartCalls.call(activity, "com.brarerio.go/ride_offer", method, arguments)[0];
    }

    private static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("eto_ride_offer_native", 0);
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        assertEquals("notImplemented", call("noSuchMethod", null));
    }

    @Test
    public void presenterFlagIsSetStoredAndReported() {
        call("setPresenterEnabled", args("enabled", true));
        assertEquals(true, call("isPresenterEnabled", null));
        assertTrue(prefs().getBoolean("presenter_enabled", false));
        // Anything but Boolean TRUE turns it off.
        call("setPresenterEnabled", args("enabled", "true"));
        assertEquals(false, call("isPresenterEnabled", null));
        assertFalse(prefs().getBoolean("presenter_enabled", true));
    }

    @Test
    public void setLocaleStoresOnlyASupportedTrimmedCode() {
        call("setLocale", args("languageCode", " bn "));
        assertEquals(" bn ", ServiceRegistry.languageCode);
        assertEquals("bn", prefs().getString("language_code", null));
        call("setLocale", args("languageCode", "fr"));
        assertNull(prefs().getString("language_code", null));
    }

    @Test
    public void openSettingStartsTheSettingsScreenOfTheItem() {
        call("openSetting", args("item", "overlay"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", started.getAction());
        assertEquals("package:com.brarerio.go", started.getDataString());
        call("openSetting", args("item", "battery"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void readinessReportsEachPermissionAndOnlyCriticalGaps() {
        Map<?, ?> readiness = (Map<?, ?>) call("readiness", null);
        assertEquals(true, readiness.get("notifications"));
        assertEquals(true, readiness.get("popupChannel"));
        assertEquals(false, readiness.get("hasCriticalGap"));
        shadowOf(activity.getSystemService(android.app.NotificationManager.class)).setNotificationsEnabled(false);
        assertEquals(true, ((Map<?, ?>) call("readiness", null)).get("hasCriticalGap"));
    }

    @Test
    public void composeOfferTextJoinsRouteAndFare() {
        ServiceRegistry.languageCode = "en";
        Map<?, ?> text = (Map<?, ?>) call("composeOfferText", args("pickup", "Station", "dropoff", "Market", "fareText", "120"));
        assertTrue(((String) text.get("body")).contains("Station"));
        assertTrue(((String) text.get("body")).contains("Market"));
    }

    @Test
    public void presentOfferRepliesFalseWhilePresenterIsOff() {
        call("setPresenterEnabled", args("enabled", false));
        assertEquals(false, call("presentOffer", args("bookingId", "b1", "offerExpiresAtMs", System.currentTimeMillis() + 60000)));
    }

    @Test
    public void presentOfferInForegroundIsShownByDart() {
        call("setPresenterEnabled", args("enabled", true));
        Object shown = call("presentOffer", args("bookingId", "b2", "offerExpiresAtMs", System.currentTimeMillis() + 60000,
                "pickup", "Station", "dropoff", "Market", "fareText", "120"));
        assertEquals(true, shown);
    }

    /** The alarm of an offer shown in the app vibrates until Dart stops it. */
    @Test
    public void stopOfferAlarmStopsTheVibration() throws Exception {
        // Offers and alarm left by earlier tests go first, as a new driver session would start.
        call("tearDownOffers", null);
        call("stopOfferAlarm", null);
        call("setPresenterEnabled", args("enabled", true));
        call("presentOffer", args("bookingId", "b4", "offerExpiresAtMs", System.currentTimeMillis() + 60000,
                "pickup", "Station", "dropoff", "Market", "fareText", "120"));
        android.os.Vibrator vibrator = activity.getSystemService(android.os.VibratorManager.class).getDefaultVibrator();
        for (int i = 0; i < 100 && !shadowOf(vibrator).isVibrating(); i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(vibrator).isVibrating());
        call("stopOfferAlarm", null);
        for (int i = 0; i < 100 && shadowOf(vibrator).isVibrating(); i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    /** Tearing the offers down forgets the Declines kept for Dart and clears the notifications. */
    @Test
    public void tearDownOffersForgetsKeptDeclines() {
        prefs().edit().putString("pending_declines", "b5," + System.currentTimeMillis()).commit();
        RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class)
                .notify(7601, new android.app.Notification.Builder(activity, "ride_offer_popup_v1").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        call("tearDownOffers", null);
        assertNull(prefs().getString("pending_declines", null));
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class)).size());
    }
}
