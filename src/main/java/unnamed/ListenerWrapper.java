package unnamed;

import android.os.Handler;

/** Hands a stop result to the wrapped listener on the handler's thread (the main thread). */
public final class ListenerWrapper implements StopListener {
    public final Handler handler;
    public final StopListener listener;

    public ListenerWrapper(Handler handler, StopListener listener) {
        Preconditions.checkNotNullParameter(handler, "handler");
        Preconditions.checkNotNullParameter(listener, "listener");
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void onStopped(final String sessionId, final boolean success) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                ListenerWrapper.this.listener.onStopped(sessionId, success);
            }
        });
    }
}
