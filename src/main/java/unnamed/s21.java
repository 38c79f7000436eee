package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

/**
 * Short leftover name: the controller of a view model's saved-state handle. e is set once it is
 * attached to a lifecycle and a registry; it stays attached until the lifecycle is destroyed.
 */
public final class s21 implements LifecycleEventObserver {
    public boolean e;
    public Lifecycle lifecycle;
    public SavedStateRegistry registry;

    public final void a(Lifecycle lifecycle, SavedStateRegistry registry) {
        this.e = true;
        this.lifecycle = lifecycle;
        this.registry = registry;
        lifecycle.addObserver(this);
    }

    @Override
    public final void onStateChanged(androidx.lifecycle.LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            this.e = false;
            source.getLifecycle().removeObserver(this);
        }
    }
}
