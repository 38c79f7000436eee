package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

/**
 * The controller of a view model's saved-state handle (androidx's SavedStateHandleController).
 * isAttached is set once it is attached to a lifecycle and a registry; it stays attached until the
 * lifecycle is destroyed.
 */
public final class SavedStateHandleController implements LifecycleEventObserver {
    public boolean isAttached;
    public Lifecycle lifecycle;
    public SavedStateRegistry registry;

    public final void attachToLifecycle(Lifecycle lifecycle, SavedStateRegistry registry) {
        this.isAttached = true;
        this.lifecycle = lifecycle;
        this.registry = registry;
        lifecycle.addObserver(this);
    }

    @Override
    public final void onStateChanged(androidx.lifecycle.LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            this.isAttached = false;
            source.getLifecycle().removeObserver(this);
        }
    }
}
