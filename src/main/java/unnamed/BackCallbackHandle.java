package unnamed;

/**
 * The handler that stands for one OnBackPressedCallback in a HandlerRegistry. Only enabled handlers
 * take back presses; enabling, disabling or unregistering tells the registry's inputs.
 */
public final class BackCallbackHandle extends BackCallbackEntry {
    public final CallbackOwnerAdapter adapter;
    public boolean enabled = true;
    public HandlerRegistry registry;

    public BackCallbackHandle(CallbackOwnerAdapter adapter) {
        super(adapter.callback);
        this.adapter = adapter;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        HandlerRegistry registry = this.registry;
        if (registry != null) {
            registry.stack.onHandlersChanged();
        }
    }

    public final void unregister() {
        HandlerRegistry registry = this.registry;
        if (registry == null) {
            return;
        }
        registry.handlers.remove(this);
        registry.stack.activeHandlers.remove(this);
        this.registry = null;
        registry.stack.onHandlersChanged();
    }
}
