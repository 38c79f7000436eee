package unnamed;

import kotlin.Unit;

import android.content.Context;

/**
 * Ride-alarm work run on the alarm's effect thread or on unlock. Kind 2 silences the alarm when
 * the driver unlocks the phone; kinds 4 (in-app card) and 5 (other surfaces) play the short
 * vibration used instead of the alarm during a call.
 */
public final class SessionsInitializer implements ValueProducer {
    public final Context context;
    public final int kind;

    public SessionsInitializer(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        MediaPlaybackController audio = ServiceRegistry.INSTANCE.getOrCreateAudioHandler(context);
        if (kind == 2) {
            audio.releaseAsync();
        } else {
            audio.vibratorHolder.playOnCallVibration();
        }
        return Unit.INSTANCE;
    }
}
