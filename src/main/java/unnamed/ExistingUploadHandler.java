package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import org.json.JSONObject;

/**
 * One class for several small roles, chosen by kind:
 * <ul>
 * <li>-1 (three-argument constructor): sends an auxiliary file (DirectUploadTypes) through the
 * S3Uploader handler that matches it; a file no handler takes is reported to the listener as a
 * CONFIG failure.</li>
 * <li>7 (with a context): the ride alarm's audio listener; reset() undoes the alarm-stream volume
 * boost (ContextTask kind 7).</li>
 * <li>19: the lock of the ride registry, holding the current and previous offer.</li>
 * <li>27: the window-focus tracker of screen tagging: the foreground activity, the ids of the
 * activities counted as focused and the last focus state seen per activity id.</li>
 * </ul>
 * It also carries the capture overrides and cached capture settings read by CaptureFactory kind 0,
 * and the retry bookkeeping of a transport work scheduler (schedule).
 */
public final class ExistingUploadHandler implements UploadHandler {
    public final int kind;
    public final NetworkProvider platform;
    public final BridgeHelper settings;
    public final S3Uploader uploader;
    public final Context context;

    // kind 19
    public Object current;
    public Object previous;

    // kind 27
    public Object foregroundActivityRef;
    public final Object activeIds = new LinkedHashSet<Integer>();
    public final Object focusById = new LinkedHashMap<Integer, Boolean>();

    // capture settings (CaptureFactory kind 0)
    public final Object overrides = new LinkedHashMap<String, Object>();
    public Object cachedSettings;

    // work scheduler: the next attempt number recorded per transport context
    public final HashMap<Object, Integer> scheduledAttempts = new HashMap<>();

    public ExistingUploadHandler(NetworkProvider platform, BridgeHelper settings, S3Uploader uploader) {
        this.kind = -1;
        this.platform = platform;
        this.settings = settings;
        this.uploader = uploader;
        this.context = null;
    }

    public ExistingUploadHandler(Context context, int kind) {
        this.kind = kind;
        this.platform = null;
        this.settings = null;
        this.uploader = null;
        this.context = context;
    }

    public ExistingUploadHandler(int kind) {
        this(null, kind);
    }

    @Override
    public void upload(File file, JSONObject s3Config, FileTaskListener listener) {
        UploadHandler handler = uploader.findHandler(file);
        if (handler == null) {
            listener.onUploadFailure(new FailureResult3(null, "No upload handler for " + file.getName(),
                    ResultStatus.CONFIG, false, null, null, null, null, 240));
            return;
        }
        handler.upload(file, s3Config, listener);
    }

    /**
     * Kind 7: raises the alarm stream to its maximum for the alarm and records under
     * alarm_volume_saved / alarm_volume_boosted_to the level to put back. A level saved by an
     * earlier raise that was never put back is kept, so the user's own level is not lost.
     */
    public void boost() {
        Object service = context.getSystemService(Context.AUDIO_SERVICE);
        AudioManager audioManager = service instanceof AudioManager ? (AudioManager) service : null;
        if (audioManager == null) {
            return;
        }
        try {
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
            if (volume >= max) {
                return;
            }
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("eto_ride_offer_native", 0);
            int saved = prefs.getInt("alarm_volume_saved", volume);
            prefs.edit().putInt("alarm_volume_saved", saved).putInt("alarm_volume_boosted_to", max).commit();
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, max, 0);
            Log.i("AlarmLoudness", "Alarm volume raised to " + max + " from " + volume);
        } catch (Throwable t) {
            Log.e("AlarmLoudness", "Failed to raise the alarm volume", t);
        }
    }

    /** Kind 7: puts back the alarm-stream volume that was raised for the alarm. */
    public void reset() {
        if (context != null) {
            new ContextTask(context, 7).execute();
        }
    }

    /** Kind 27: records whether the activity's window has focus. */
    public void setFocus(Activity activity, boolean hasFocus) {
        ((LinkedHashMap<Integer, Boolean>) focusById).put(System.identityHashCode(activity), hasFocus);
    }

    /** Pixel-copy capture is turned on in the overrides (key "pixelcopy"; absent counts as off). */
    public boolean usesPixelCopy() {
        return overrideFlag("pixelcopy");
    }

    /** Deferred-copy capture is turned on in the overrides (key "deferredcopy"; absent counts as off). */
    public boolean usesDeferredCopy() {
        return overrideFlag("deferredcopy");
    }

    private boolean overrideFlag(String key) {
        Object value = ((LinkedHashMap<String, Object>) overrides).get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    /**
     * Work scheduler: records that the transport context's upload is to be tried again as the given
     * attempt. An attempt already recorded is kept unless force is set.
     */
    public synchronized void schedule(Object transportContext, int attemptNumber, boolean force) {
        if (!force && scheduledAttempts.containsKey(transportContext)) {
            return;
        }
        scheduledAttempts.put(transportContext, attemptNumber);
    }
}
