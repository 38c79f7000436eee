package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** The state of a coroutine that completed with an exception; handled tells whether someone took care of it. */
public class FailureWrapper {
    public final Throwable cause;
    public final AtomicBoolean handled;

    public FailureWrapper(Throwable cause, boolean handled) {
        this.cause = cause;
        this.handled = new AtomicBoolean(handled);
    }

    /** Marks the exception handled; true only for the call that did it. */
    public final boolean makeHandled() {
        return handled.compareAndSet(false, true);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + cause + "]";
    }
}
