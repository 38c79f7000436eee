/*
 * Contract for adding and removing listeners called when multi-window mode changes.
 */
package unnamed;

public interface MultiWindowListenerRegistry {
    void addOnMultiWindowModeChangedListener(androidx.core.util.Consumer listener);

    void removeOnMultiWindowModeChangedListener(androidx.core.util.Consumer listener);
}
