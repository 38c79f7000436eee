package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/** Gives the one process-wide startup notifier, made on first use. */
public final class StartupGate {
    private StartupGate() {
    }

    public static ReadyNotifier get() {
        AtomicReference ref = ReadyNotifier.instanceRef;
        ReadyNotifier notifier = (ReadyNotifier) ref.get();
        if (notifier == null) {
            ref.compareAndSet(null, new ReadyNotifier());
            notifier = (ReadyNotifier) ref.get();
        }
        return notifier;
    }
}
