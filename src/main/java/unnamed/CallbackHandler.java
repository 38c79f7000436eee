/*
 * Delivers payloads posted with message code 1 to the host's current callback target; other codes
 * are ignored. The target, the host and its session handler are read together under the host's
 * lock, and dispatch runs after the lock is released.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class CallbackHandler extends Handler {
    public final BaseEventHost holder;

    public CallbackHandler(BaseEventHost baseEventHost, Looper looper) {
        super(looper);
        this.holder = baseEventHost;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            CallbackTarget callbackTarget;
            BaseEventHost host;
            Handler handler;
            synchronized (this.holder.lock) {
                callbackTarget = (CallbackTarget) this.holder.contextRef.get();
                host = this.holder;
                handler = host.session;
            }
            // The payload is dropped unless the target still names this host as its owner and a
            // session handler exists.
            if (callbackTarget != null && host == callbackTarget.getOwner() && handler != null) {
                callbackTarget.dispatch((EventPayload) message.obj);
                BaseEventHost host2 = this.holder;
                // While attached is set, it is cleared once, queued code-1 messages on the session
                // handler are removed and the target is released; dispatch(null) then follows
                // every delivery.
                if (host2.attached) {
                    host2.attached = false;
                    handler.removeMessages(1);
                    callbackTarget.release();
                }
                callbackTarget.dispatch(null);
            }
        }
    }
}
