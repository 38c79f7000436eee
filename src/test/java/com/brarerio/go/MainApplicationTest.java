package com.brarerio.go;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.AudioAttributes;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ServiceRegistry;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void startCreatesTheFourChannels() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(4, manager.getNotificationChannels().size());

        NotificationChannel gps = manager.getNotificationChannel("eto_bg_gps");
        assertEquals(NotificationManager.IMPORTANCE_LOW, gps.getImportance());
        assertNull(gps.getSound());
        assertFalse(gps.shouldVibrate());

        for (String id : new String[]{"ride_request_alarm_v2", "ride_request_alarm_v3"}) {
            NotificationChannel alarm = manager.getNotificationChannel(id);
            assertEquals(NotificationManager.IMPORTANCE_HIGH, alarm.getImportance());
            assertTrue(alarm.canBypassDnd());
            assertEquals("android.resource://com.brarerio.go/raw/ride_request", alarm.getSound().toString());
            assertEquals(AudioAttributes.USAGE_ALARM, alarm.getAudioAttributes().getUsage());
            assertEquals(27, alarm.getVibrationPattern().length);
        }

        NotificationChannel popup = manager.getNotificationChannel("ride_offer_popup_v1");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, popup.getImportance());
        assertTrue(popup.canBypassDnd());
        assertNull(popup.getSound());
        assertFalse(popup.shouldVibrate());
    }

    @Test
    public void startReadsLanguageAndPresenterFlagFromPreferences() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("eto_ride_offer_native", 0).edit()
                .putString("language_code", " hi ").putBoolean("presenter_enabled", true).commit();
        app.onCreate();
        assertEquals("hi", ServiceRegistry.languageCode);
        assertTrue(ServiceRegistry.debugMode);

        app.getSharedPreferences("eto_ride_offer_native", 0).edit()
                .putString("language_code", "xx").remove("presenter_enabled").commit();
        app.onCreate();
        assertNull(ServiceRegistry.languageCode);
        assertFalse(ServiceRegistry.debugMode);
    }

    /** A process that died while ringing left the alarm stream raised: start puts it back, unless the user changed it since. */
    @Test
    public void startPutsBackAnAlarmVolumeLeftRaised() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 7, 0);
        app.getSharedPreferences("eto_ride_offer_native", 0).edit()
                .putInt("alarm_volume_saved", 2).putInt("alarm_volume_boosted_to", 7).commit();
        app.onCreate();
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertFalse(app.getSharedPreferences("eto_ride_offer_native", 0).contains("alarm_volume_saved"));

        audio.setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        app.getSharedPreferences("eto_ride_offer_native", 0).edit()
                .putInt("alarm_volume_saved", 2).putInt("alarm_volume_boosted_to", 7).commit();
        app.onCreate();
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_ALARM));
    }
}
