package unnamed;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * The registered handlers, newest first. After every change each input of the registry is told
 * whether any handler is enabled, so it only listens for back gestures while one can take them.
 */
public final class HandlerStack {
    public final HandlerRegistry registry;
    public final ArrayDeque<BackCallbackHandle> activeHandlers = new ArrayDeque<>();

    public HandlerStack(HandlerRegistry registry) {
        this.registry = registry;
    }

    public final BackCallbackHandle topEnabled() {
        Iterator<BackCallbackHandle> iterator = this.activeHandlers.iterator();
        while (iterator.hasNext()) {
            BackCallbackHandle handle = iterator.next();
            if (handle.enabled) {
                return handle;
            }
        }
        return null;
    }

    public final void onHandlersChanged() {
        boolean hasEnabled = topEnabled() != null;
        for (OnBackCallback input : this.registry.inputs) {
            input.setEnabled(hasEnabled);
        }
    }
}
