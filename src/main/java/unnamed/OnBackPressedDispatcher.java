/*
 * Lets back-press callbacks be registered per lifecycle owner into a lazily built dispatcher
 * implementation, whose handler registry keeps active handlers in a stack with the newest first.
 * addCallback wires each callback's handle into that registry and ties it to the owner's
 * lifecycle, and registerCallbacks connects the registry to a platform OnBackInvokedDispatcher.
 */
package unnamed;

import android.window.OnBackInvokedDispatcher;

public final class OnBackPressedDispatcher {
    public final Runnable fallbackCallback;
    public final LazyValue impl;

    public OnBackPressedDispatcher(Runnable fallbackCallback) {
        this.fallbackCallback = fallbackCallback;
        this.impl = SdkHelpers.newLazyValue(new LazyFactory(this, 1));
    }

    public final void addCallback(LifecycleOwner owner, final BackPressedCallback onBackPressedCallback) {
        Preconditions.checkParameterNotNull(onBackPressedCallback, "onBackPressedCallback");
        final androidx.lifecycle.Lifecycle lifecycle = owner.getLifecycle();
        // A callback added for an owner that is already destroyed is dropped without being
        // registered.
        if (lifecycle.getCurrentState() == androidx.lifecycle.Lifecycle.State.DESTROYED) {
            return;
        }
        final BackCallbackHandle backCallbackHandle = onBackPressedCallback.createNavigationEventHandler$activity(new CallbackOwnerAdapter(owner, onBackPressedCallback));
        backCallbackHandle.setEnabled(false);
        final HandlerRegistry registry = getImpl().registry;
        registry.getClass();
        final boolean add = registry.handlers.add(backCallbackHandle);
        // The handle is pushed onto the stack only when the registry's handler collection accepted
        // it, so adding the same handle twice doesn't push it twice.
        if (add) {
            final HandlerStack stack = registry.stack;
            if (backCallbackHandle.registry != null) {
                throw new IllegalArgumentException("Handler '" + backCallbackHandle + "' is already registered with a dispatcher");
            }
            // addFirst puts the newest handler ahead of earlier ones in activeHandlers.
            stack.activeHandlers.addFirst(backCallbackHandle);
            backCallbackHandle.registry = registry;
            stack.onHandlersChanged();
        }
        final LifecycleBinding lifecycleBinding = new LifecycleBinding(backCallbackHandle, this, lifecycle);
        lifecycle.addObserver(lifecycleBinding);
        onBackPressedCallback.addCloseable$activity(lifecycleBinding);
    }

    public final BackDispatcherImpl getImpl() {
        return (BackDispatcherImpl) this.impl.getValue();
    }

    public final void registerCallbacks(OnBackInvokedDispatcher dispatcher) {
        getImpl().registry.addInput(new BackCallbackRegistrar(dispatcher, 0), 1);
        getImpl().registry.addInput(new BackCallbackRegistrar(dispatcher, 1000000), 0);
    }
}
