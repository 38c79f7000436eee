package unnamed;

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

    /**
     * ON_START enables the callback and ON_STOP disables it. ON_DESTROY unregisters it and also
     * removes this observer, so nothing fires after destruction.
     */
    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, LifecycleEvent event) {
        if (event == LifecycleEvent.ON_START) {
            this.controller.setEnabled(true);
        } else if (event == LifecycleEvent.ON_STOP) {
            this.controller.setEnabled(false);
        }
        if (event == LifecycleEvent.ON_DESTROY) {
            this.controller.unregister();
            this.registry.removeObserver(this);
        }
    }
}
