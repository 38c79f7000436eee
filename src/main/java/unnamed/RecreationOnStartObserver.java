package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

/**
 * Waits for the lifecycle to start, then stops observing and asks the registry to attach the
 * saved-state handles again on the next recreation (the observer that androidx's
 * LegacySavedStateHandleController adds in tryToAddRecreator).
 */
public final class RecreationOnStartObserver implements LifecycleEventObserver {
    public final Lifecycle lifecycle;
    public final SavedStateRegistry registry;

    public RecreationOnStartObserver(Lifecycle lifecycle, SavedStateRegistry registry) {
        this.lifecycle = lifecycle;
        this.registry = registry;
    }

    @Override
    public final void onStateChanged(androidx.lifecycle.LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            this.lifecycle.removeObserver(this);
            this.registry.runOnNextRecreation();
        }
    }
}
