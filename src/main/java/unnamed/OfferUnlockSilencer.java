package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * Holds the USER_PRESENT receiver that silences the ride alarm when the driver unlocks the phone.
 * At most one is registered; callers hold this object's lock while replacing it.
 */
public final class OfferUnlockSilencer {
    public BroadcastReceiver receiver;

    /** Unregisters the receiver, if one is registered. */
    public final synchronized void unregister(Context context) {
        BroadcastReceiver registered = receiver;
        receiver = null;
        if (registered != null) {
            try {
                context.getApplicationContext().unregisterReceiver(registered);
            } catch (IllegalArgumentException e) {
                // Already unregistered.
            }
        }
    }

    /** The watch is one-shot: once the unlock is seen, the receiver is dropped. */
    public final void refresh(Context context) {
        unregister(context);
    }
}
