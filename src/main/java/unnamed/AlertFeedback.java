package unnamed;

import android.util.Log;

/**
 * The alarm's feedback while the phone is busy with a call: a short beep into the call plus the
 * call vibration pattern, or, off a call, the caller's own feedback work. flush() cuts a beep
 * that is still sounding; the controller calls it before every stop, start and release.
 */
public final class AlertFeedback {
    public final HapticState state;
    public final PrintListener sounding;
    public final Supplier callPattern;
    public final IndexedCallback audioMode;

    public AlertFeedback(HapticState state, PrintListener sounding, Supplier callPattern, IndexedCallback audioMode) {
        this.state = state;
        this.sounding = sounding;
        this.callPattern = callPattern;
        this.audioMode = audioMode;
    }

    public final void play(ValueProducer work) {
        int mode = ((Integer) audioMode.invoke()).intValue();
        // Modes 2 and 3 are a phone call and a VoIP call.
        if (mode == 2 || mode == 3) {
            try {
                state.beep();
                sounding.flag = true;
            } catch (Throwable t) {
                Log.e("RideAlarmPlayer", "Failed to play the ride-offer call beep", t);
            }
            callPattern.invoke();
        } else {
            work.invoke();
        }
    }

    public final void flush() {
        if (sounding.flag) {
            sounding.flag = false;
            state.stop();
        }
    }
}
