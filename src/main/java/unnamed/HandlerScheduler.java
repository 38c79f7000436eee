package unnamed;

import android.os.Handler;

/**
 * Cancels tasks posted to a Handler.
 */
public final class HandlerScheduler {
    public final Handler handler;
    /** 0, the one kind built: delayed work is posted to handler. */
    public final int kind;

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
        this.kind = 0;
    }

    public final void cancel(Object task) {
        handler.removeCallbacks((Runnable) task);
    }
}
