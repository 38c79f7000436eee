/*
 * Drives the device vibrator for ride-offer alerts. The constructor looks the vibrator up once and
 * keeps null when it is missing or the lookup throws. startAlarmVibration plays a looping
 * waveform, playOnCallVibration plays a single pulse, and stop cancels. Both play methods build
 * the effect first, then vibrate with VibrationAttributes on API 33 and above or AudioAttributes
 * below, and log any failure with Log.e instead of throwing.
 */
package unnamed;

import kotlin.Unit;
import android.content.Context;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.VibrationAttributes;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.util.Log;

public final class RideAlarmPlayer {
    public final Vibrator vibrator;

    /**
     * On API 31 and above the default vibrator comes from VibratorManager, and on earlier versions
     * from the plain vibrator service. A service of the wrong type yields null.
     */
    public RideAlarmPlayer(Context context) {
        Object vibrator;
        try {
            if (Build.VERSION.SDK_INT >= 31) {
                Object systemService = context.getSystemService("vibrator_manager");
                VibratorManager vibratorManager = systemService instanceof VibratorManager ? (VibratorManager) systemService : null;
                if (vibratorManager != null) {
                    vibrator = vibratorManager.getDefaultVibrator();
                } else {
                    vibrator = null;
                }
            } else {
                Object systemService2 = context.getSystemService("vibrator");
                vibrator = systemService2 instanceof Vibrator ? (Vibrator) systemService2 : null;
            }
        } catch (Throwable th) {
            vibrator = SdkHelpers.wrapFailure(th);
        }
        // A wrapped failure from the lookup becomes null, so each method checks for a missing
        // vibrator before using it.
        this.vibrator = (Vibrator) (vibrator instanceof FailureResult2 ? null : vibrator);
    }

    public final void startAlarmVibration() {
        Object vibrationEffectCreateWaveform;
        Object attributes;
        // Timings alternate off and on, starting with a 0 ms delay: seven 700 ms pulses, each
        // followed by a 400 ms pause.
        long[] jArr = {0L, 700L, 400L, 700L, 400L, 700L, 400L, 700L, 400L, 700L, 400L, 700L, 400L, 700L, 400L};
        try {
            // Repeat index 0 loops the whole pattern from its start until stop cancels it.
            vibrationEffectCreateWaveform = VibrationEffect.createWaveform(jArr, 0);
        } catch (Throwable th) {
            vibrationEffectCreateWaveform = SdkHelpers.wrapFailure(th);
        }
        // If the effect cannot be created, vibrating is skipped and the error goes straight to the
        // log call at the end.
        Throwable thExceptionOrNull = ResultUtils.exceptionOrNull(vibrationEffectCreateWaveform);
        if (thExceptionOrNull == null) {
            Unit unit = Unit.INSTANCE;
            Vibrator vibrator = this.vibrator;
            try {
                int i = Build.VERSION.SDK_INT;
                // The vibrate overload that takes VibrationAttributes is used from API 33. Older
                // versions get AudioAttributes with usage 4, the alarm usage constant.
                if (i >= 33) {
                    ActivityManagerCompat.ensureAttributesApi();
                    VibrationAttributes.Builder builderNewVibrationAttributesBuilder = ActivityManagerCompat.newVibrationAttributesBuilder(ActivityManagerCompat.alarmUsage());
                    VibrationAttributes vibrationAttributesBuild = builderNewVibrationAttributesBuilder.build();
                    Preconditions.checkNotNullExpressionValue(vibrationAttributesBuild, "build(...)");
                    if (vibrator != null) {
                        vibrator.vibrate((VibrationEffect) vibrationEffectCreateWaveform, vibrationAttributesBuild);
                        attributes = unit;
                    } else {
                        attributes = null;
                    }
                } else {
                    AudioAttributes audioAttributesBuild = new AudioAttributes.Builder().setUsage(4).build();
                    if (vibrator != null) {
                        vibrator.vibrate((VibrationEffect) vibrationEffectCreateWaveform, audioAttributesBuild);
                        attributes = unit;
                    } else {
                        attributes = null;
                    }
                }
            } catch (Throwable th2) {
                attributes = SdkHelpers.wrapFailure(th2);
            }
            // A failure in either the effect or the vibrate call ends in the single Log.e below;
            // otherwise the method returns here.
            thExceptionOrNull = ResultUtils.exceptionOrNull(attributes);
            if (thExceptionOrNull == null) {
                return;
            }
        }
        Log.e("RideAlarmPlayer", "Failed to start the ride-offer alarm vibration", thExceptionOrNull);
    }

    /** Cancels whatever vibration this player started; a failure is swallowed. */
    public final void stop() {
        try {
            Vibrator vibrator = this.vibrator;
            if (vibrator != null) {
                vibrator.cancel();
            }
        } catch (Throwable th) {
            SdkHelpers.wrapFailure(th);
        }
    }

    /**
     * Same flow as startAlarmVibration, but with one non-repeating 400 ms pulse at the default
     * amplitude (-1).
     */
    public final void playOnCallVibration() {
        Object vibrationEffectCreateOneShot;
        Object attributes;
        try {
            vibrationEffectCreateOneShot = VibrationEffect.createOneShot(400L, -1);
        } catch (Throwable th) {
            vibrationEffectCreateOneShot = SdkHelpers.wrapFailure(th);
        }
        Throwable thExceptionOrNull = ResultUtils.exceptionOrNull(vibrationEffectCreateOneShot);
        if (thExceptionOrNull == null) {
            Unit unit = Unit.INSTANCE;
            Vibrator vibrator = this.vibrator;
            try {
                int i = Build.VERSION.SDK_INT;
                if (i >= 33) {
                    ActivityManagerCompat.ensureAttributesApi();
                    VibrationAttributes.Builder builderNewVibrationAttributesBuilder = ActivityManagerCompat.newVibrationAttributesBuilder(ActivityManagerCompat.alarmUsage());
                    VibrationAttributes vibrationAttributesBuild = builderNewVibrationAttributesBuilder.build();
                    Preconditions.checkNotNullExpressionValue(vibrationAttributesBuild, "build(...)");
                    if (vibrator != null) {
                        vibrator.vibrate((VibrationEffect) vibrationEffectCreateOneShot, vibrationAttributesBuild);
                        attributes = unit;
                    } else {
                        attributes = null;
                    }
                } else {
                    AudioAttributes audioAttributesBuild = new AudioAttributes.Builder().setUsage(4).build();
                    if (vibrator != null) {
                        vibrator.vibrate((VibrationEffect) vibrationEffectCreateOneShot, audioAttributesBuild);
                        attributes = unit;
                    } else {
                        attributes = null;
                    }
                }
            } catch (Throwable th2) {
                attributes = SdkHelpers.wrapFailure(th2);
            }
            thExceptionOrNull = ResultUtils.exceptionOrNull(attributes);
            if (thExceptionOrNull == null) {
                return;
            }
        }
        Log.e("RideAlarmPlayer", "Failed to play the ride-offer on-call vibration", thExceptionOrNull);
    }
}
