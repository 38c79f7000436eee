package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.util.Log;

/**
 * A task bound to a context; kind picks the job. Kind 7 undoes an alarm-stream volume boost that a
 * process which died while ringing left behind.
 */
public final class ContextTask {
    public final Context context;
    public final int kind;

    public ContextTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    public final void execute() {
        switch (kind) {
            case 7: {
                SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("eto_ride_offer_native", 0);
                if (!prefs.contains("alarm_volume_saved")) {
                    return;
                }
                AlarmVolumeSnapshot snapshot = new AlarmVolumeSnapshot(prefs.getInt("alarm_volume_saved", 0),
                        prefs.getInt("alarm_volume_boosted_to", 0));
                Object service = context.getSystemService(Context.AUDIO_SERVICE);
                AudioManager audioManager = service instanceof AudioManager ? (AudioManager) service : null;
                // The saved level is put back only while the stream is still at the raised level,
                // so a volume the user chose since then is kept.
                if (audioManager != null && audioManager.getStreamVolume(AudioManager.STREAM_ALARM) == snapshot.boostedTo) {
                    audioManager.setStreamVolume(AudioManager.STREAM_ALARM, snapshot.savedVolume, 0);
                    Log.i("AlarmLoudness", "Alarm volume put back to " + snapshot.savedVolume + " from " + snapshot.boostedTo);
                }
                prefs.edit().remove("alarm_volume_saved").remove("alarm_volume_boosted_to").apply();
                break;
            }
            default:
                break;
        }
    }
}
