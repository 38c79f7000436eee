package com.brarerio.go;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.util.Log;

import com.brarerio.go.rideoffer.OfferActionActivity;
import com.brarerio.go.rideoffer.RideOfferActionReceiver;

import io.flutter.app.FlutterApplication;

import java.util.Iterator;
import java.util.List;

import unnamed.ActivityTracker;
import unnamed.ActivityVisibilityTracker;
import unnamed.AlarmVolumeSnapshot;
import unnamed.ContextTask;
import unnamed.EnumEntriesList;
import unnamed.IndexedIterator;
import unnamed.Language;
import unnamed.LazyValue;
import unnamed.ListUtilsKt;
import unnamed.OcclusionRulesRepository;
import unnamed.OfferActionLogger;
import unnamed.ResultUtils;
import unnamed.RideOfferPlugin;
import unnamed.SdkHelpers;
import unnamed.ServiceRegistry;
import unnamed.StringUtils;
import unnamed.TokenRequestCallbacks;
import unnamed.UnitValue;

/**
 * Application entry point. onCreate sets the language, the presenter flag, the notification
 * channels and the static handlers before any activity or receiver of this process is created.
 */
public final class MainApplication extends FlutterApplication {

    /** Shared activity tracker, fed by the lifecycle callbacks registered in onCreate. */
    public static final ActivityTracker activityTracker = new ActivityTracker();

    @Override
    public final void onCreate() {
        super.onCreate();
        ServiceRegistry registry = ServiceRegistry.INSTANCE;
        // Restore the saved language, keeping it only if it matches a known language code.
        String storedLanguage = getSharedPreferences("eto_ride_offer_native", 0).getString("language_code", null);
        EnumEntriesList entries = Language.entries;
        IndexedIterator languageIterator = new IndexedIterator(entries);
        Object match;
        // The stored value is trimmed before each comparison. A null or unknown value runs past
        // the last entry with match null, so languageCode becomes null rather than a default.
        do {
            if (!languageIterator.hasNext()) {
                match = null;
                break;
            }
            match = languageIterator.next();
        } while (!((Language) match).code.equals(storedLanguage != null ? StringUtils.trim(storedLanguage).toString() : null));
        Language language = (Language) match;
        ServiceRegistry.languageCode = language != null ? language.code : null;
        // This flag is read only here, at process start, and RideOfferFcmReceiver checks the field
        // on every broadcast.
        ServiceRegistry.debugMode = getSharedPreferences("eto_ride_offer_native", 0).getBoolean("presenter_enabled", false);
        Object volumeCheck;
        try {
            SharedPreferences sharedPreferences = getApplicationContext()
                    .getSharedPreferences("eto_ride_offer_native", 0);
            // The task starts only when the "alarm_volume_saved" key is present. Any throw is
            // caught and logged so the rest of startup still runs.
            if ((!sharedPreferences.contains("alarm_volume_saved") ? null
                    : new AlarmVolumeSnapshot(sharedPreferences.getInt("alarm_volume_saved", 0),
                    sharedPreferences.getInt("alarm_volume_boosted_to", 0))) != null) {
                new ContextTask(this, 7).execute();
            }
            volumeCheck = UnitValue.INSTANCE;
        } catch (Throwable e) {
            volumeCheck = SdkHelpers.failureOf(e);
        }
        Throwable incomingError = ResultUtils.exceptionOf(volumeCheck);
        if (incomingError != null) {
            Log.w("AlarmLoudness", "Could not check for a raised alarm volume left by a dead process", incomingError);
        }
        // getSystemService may return null. Channel setup is then skipped, but the lifecycle
        // callbacks and handlers below are still installed.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            // Importance 2 (IMPORTANCE_LOW) with no sound and no vibration keeps the tracking
            // notification quiet.
            NotificationChannel channel = new NotificationChannel("eto_bg_gps", "Sample Transit GPS Tracking", 2);
            channel.setDescription("Persistent notification while your ride is being tracked. Required by Android for background location.");
            channel.setShowBadge(false);
            channel.setSound(null, null);
            channel.enableVibration(false);
            // Once a channel id exists on a device, creating it again updates only its name and
            // description. Sound, vibration and importance changes made here do not reach installs
            // that already have the channel.
            notificationManager.createNotificationChannel(channel);
            // Both ids get identical settings.
            Iterator<String> it = ((List<String>) ListUtilsKt.listOf(new String[]{"ride_request_alarm_v2", "ride_request_alarm_v3"})).iterator();
            while (it.hasNext()) {
                String channelId = it.next();
                NotificationChannel alarmChannel = new NotificationChannel(channelId, "New Ride Requests", 4);
                alarmChannel.setDescription("Incoming ride request alerts — rings even in silent/vibrate/Do Not Disturb");
                alarmChannel.enableLights(true);
                alarmChannel.setLightColor(Color.argb(255, 255, 107, 53));
                alarmChannel.enableVibration(true);
                // Zero delay, then 13 pulses of 700 ms on and 400 ms off: 13 × 1100 = 14 300 ms in
                // total.
                alarmChannel.setVibrationPattern(new long[]{0, 700, 400, 700, 400, 700, 400, 700, 400, 700, 400,
                        700, 400, 700, 400, 700, 400, 700, 400, 700, 400, 700, 400, 700, 400, 700, 400});
                alarmChannel.setLockscreenVisibility(1);
                alarmChannel.setShowBadge(true);
                alarmChannel.setBypassDnd(true);
                // This needs a raw resource named ride_request in this package.
                Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/raw/ride_request");
                // Content type 4 and usage 4 are SONIFICATION and ALARM, so the sound plays on the
                // alarm stream.
                alarmChannel.setSound(soundUri, new AudioAttributes.Builder().setContentType(4).setUsage(4).build());
                notificationManager.createNotificationChannel(alarmChannel);
            }
            NotificationChannel offerChannel = new NotificationChannel("ride_offer_popup_v1", "Ride Offer Pop-up", 4);
            offerChannel.setDescription("Full-screen / floating ride offer alerts — audio handled by the app, not this channel");
            offerChannel.setLockscreenVisibility(1);
            offerChannel.setShowBadge(true);
            offerChannel.setBypassDnd(true);
            // No sound or vibration here because the app plays the offer audio itself.
            offerChannel.setSound(null, null);
            offerChannel.enableVibration(false);
            notificationManager.createNotificationChannel(offerChannel);
        }
        registerActivityLifecycleCallbacks(new ActivityVisibilityTracker(MainApplication.activityTracker));
        LazyValue lazyValue = RideOfferPlugin.isolateRegistry;
        RideOfferPlugin.presenterRef = new OfferActionLogger(this);
        RideOfferPlugin.offerRef = new OfferActionLogger(this);
        OfferActionLogger wrappedTarget = new OfferActionLogger(this);
        RideOfferPlugin.readinessRef = new OcclusionRulesRepository(wrappedTarget, 20);
        OfferActionLogger offerCallbacks = new OfferActionLogger(this);
        // The previous handlers are read but not kept. Both static handlers end up as the same
        // instance.
        TokenRequestCallbacks previousActivityHandler = OfferActionActivity.offerActionHandler;
        OfferActionActivity.offerActionHandler = offerCallbacks;
        TokenRequestCallbacks previousReceiverHandler = RideOfferActionReceiver.receiverOfferHandler;
        RideOfferActionReceiver.receiverOfferHandler = offerCallbacks;
    }

}
