package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Process-wide startup readiness: whether startup is ready, the value it became ready with, and
 * the listeners waiting for it. The one instance is kept in instanceRef (see StartupGate).
 */
public final class ReadyNotifier {
    public static final AtomicReference instanceRef = new AtomicReference();

    public final AtomicBoolean ready = new AtomicBoolean(false);
    public final AtomicReference value = new AtomicReference();
    public final List<Callback2> listeners = new CopyOnWriteArrayList<>();

    public ReadyNotifier() {
    }

    /** Adds a listener that waits for startup to become ready. */
    public final void addListener(Callback2 listener) {
        listeners.add(listener);
    }
}
