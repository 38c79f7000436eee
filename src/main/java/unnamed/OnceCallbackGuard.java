package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

/**
 * Passes the first non-null answer of several callers to the callback, once. When every caller
 * has answered null, the callback gets null, once.
 */
public final class OnceCallbackGuard implements Callback2 {
    public final Callback2 callback;
    public final AtomicInteger remaining;
    public final AtomicBoolean done = new AtomicBoolean(false);

    public OnceCallbackGuard(int callers, Callback2 callback) {
        this.callback = callback;
        this.remaining = new AtomicInteger(callers);
    }

    @Override
    public Object invoke(Object answer) {
        if (answer != null) {
            if (done.compareAndSet(false, true)) {
                callback.invoke(answer);
            }
        } else if (remaining.decrementAndGet() <= 0 && done.compareAndSet(false, true)) {
            callback.invoke(null);
        }
        return Unit.INSTANCE;
    }
}
