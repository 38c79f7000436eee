/*
 * Keeps a back-callback handle in step with a Lifecycle that it observes. ON_START enables the
 * handle, ON_STOP disables it, and ON_DESTROY unregisters the handle and removes this observer.
 * close removes the observer only and leaves the handle as it is.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

public final class LifecycleBinding implements LifecycleEventObserver, AutoCloseable {
    public final BackCallbackHandle controller;
    public final Lifecycle registry;

    public LifecycleBinding(BackCallbackHandle controller, OnBackPressedDispatcher onBackPressedDispatcher, Lifecycle registry) {
        this.controller = controller;
        this.registry = registry;
    }

    @Override
    public final void close() {
        this.registry.removeObserver(this);
    }

    @Override
    public final void onStateChanged(androidx.lifecycle.LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            // Other events, such as ON_RESUME or ON_PAUSE, leave the handle's enabled state
            // unchanged.
            this.controller.setEnabled(true);
        } else if (event == Lifecycle.Event.ON_STOP) {
            this.controller.setEnabled(false);
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            this.controller.unregister();
            this.registry.removeObserver(this);
        }
    }
}
