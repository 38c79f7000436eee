package unnamed;

import androidx.lifecycle.Lifecycle;

/** An owner of a saved-state registry and of the lifecycle it follows. */
public interface SavedStateRegistryOwner {
    SavedStateRegistry getSavedStateRegistry();

    Lifecycle getLifecycle();
}
