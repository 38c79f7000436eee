package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Run when a capture completes. Kind 3 gives up the capture guard of the holder, if the token still holds it.
 */
public final class ReleaseAction implements Runnable, Callback2 {
    public final int kind;
    public final ReferenceHolder holder;
    public final Object token;

    public ReleaseAction(int kind, ReferenceHolder holder, Object token) {
        this.kind = kind;
        this.holder = holder;
        this.token = token;
    }

    @Override
    public void run() {
        AtomicReference guard = holder.guard;
        while (!guard.compareAndSet(token, null) && guard.get() == token) {
        }
    }

    @Override
    public Object invoke(Object result) {
        run();
        return kotlin.Unit.INSTANCE;
    }
}
