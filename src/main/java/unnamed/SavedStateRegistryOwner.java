package unnamed;

/** An owner of a saved-state registry (y21) and of the lifecycle (te0) it follows. */
public interface SavedStateRegistryOwner {
    y21 getSavedStateRegistry();

    te0 getLifecycle();
}
