package unnamed;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * The tone generator of the call beep, made on first use on the voice-call stream so that it is
 * heard inside a running call.
 */
public final class HapticState {
    public ToneGenerator tone;

    public final synchronized void beep() {
        if (tone == null) {
            tone = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80);
        }
        tone.startTone(ToneGenerator.TONE_PROP_BEEP2, 600);
    }

    public final synchronized void stop() {
        if (tone != null) {
            tone.stopTone();
        }
    }
}
