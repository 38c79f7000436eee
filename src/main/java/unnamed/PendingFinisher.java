package unnamed;

import android.content.BroadcastReceiver;

/**
 * Ends a receiver's pending broadcast; kind 3 is the FCM receiver's. Used by TimeoutGuard, which
 * makes sure it runs once.
 */
public final class PendingFinisher implements Runnable {
    public final BroadcastReceiver.PendingResult result;
    public final int kind;

    public PendingFinisher(BroadcastReceiver.PendingResult result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        result.finish();
    }
}
