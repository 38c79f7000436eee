package unnamed;

import kotlin.Unit;

import android.content.Context;

/**
 * Alarm start put off while the phone was in a call (kind 3, from resolveOffer): run on the
 * alarm's effect thread, it plays the call vibration in place of the alarm, as the presenter does
 * for an offer that arrives during a call.
 */
public final class DeferredAlarmCallback implements ValueProducer {
    public final Context context;
    public final int kind;

    public DeferredAlarmCallback(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        ServiceRegistry.INSTANCE.getOrCreateAudioHandler(context).vibratorHolder.playOnCallVibration();
        return Unit.INSTANCE;
    }
}
