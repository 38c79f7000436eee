package unnamed;

import androidx.lifecycle.Lifecycle;

/** An owner of a saved-state registry (y21) and of the lifecycle it follows. */
public interface SavedStateRegistryOwner {
    y21 getSavedStateRegistry();

    Lifecycle getLifecycle();
}
