package unnamed;

import android.content.Context;
import androidx.window.extensions.core.util.function.Consumer;
import androidx.window.extensions.layout.WindowLayoutInfo;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Registered with the window layout component once per context; hands each layout it receives to
 * every listener of that context and keeps the last one for listeners that join later.
 */
public final class LayoutConsumer implements Consumer<WindowLayoutInfo> {
    public final Context context;
    public final ReentrantLock lock = new ReentrantLock();
    public final Set<LayoutInfoCallback> listeners = new LinkedHashSet<>();
    public LayoutInfo lastKnown;

    public LayoutConsumer(Context context) {
        this.context = context;
    }

    @Override
    public void accept(WindowLayoutInfo value) {
        LayoutInfo info = new LayoutInfo(new ArrayList(value.getDisplayFeatures()));
        lock.lock();
        try {
            lastKnown = info;
            for (LayoutInfoCallback listener : listeners) {
                listener.accept(info);
            }
        } finally {
            lock.unlock();
        }
    }

    public void addListener(LayoutInfoCallback listener) {
        lock.lock();
        try {
            if (lastKnown != null) {
                listener.accept(lastKnown);
            }
            listeners.add(listener);
        } finally {
            lock.unlock();
        }
    }
}
