package unnamed;

/**
 * Adds and removes listeners for multi-window mode changes.
 */
public interface MultiWindowListenerRegistry {
    void addOnMultiWindowModeChangedListener(ModeChangeListener listener);

    void removeOnMultiWindowModeChangedListener(ModeChangeListener listener);
}
