package unnamed;

import android.os.Handler;

/**
 * Cancels tasks posted to a Handler.
 */
public final class HandlerScheduler {
    public final Handler handler;

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    public final void cancel(Object task) {
        handler.removeCallbacks((Runnable) task);
    }
}
