package unnamed;

import android.view.Window;

/**
 * A copy source that is a whole window. Equality and hash both delegate to that one field.
 */
public final class WindowSource implements CopySource {
    public final Window window;

    public WindowSource(Window window) {
        this.window = window;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WindowSource)) {
            return false;
        }
        return Preconditions.areEqual(window, ((WindowSource) o).window);
    }

    @Override
    public final int hashCode() {
        return window.hashCode();
    }

    @Override
    public final String toString() {
        return "WindowSource(window=" + window + ")";
    }
}
