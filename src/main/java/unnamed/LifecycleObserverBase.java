package unnamed;

import androidx.lifecycle.Observer;

/**
 * One observer of a DataSource with its active state: while active, it is handed the source's value
 * each time that value changes.
 */
public abstract class LifecycleObserverBase {
    public final DataSource source;
    public final Observer observer;
    public boolean active;
    public int lastVersion = -1;

    public LifecycleObserverBase(DataSource source, Observer observer) {
        this.source = source;
        this.observer = observer;
    }

    public abstract boolean isActive();

    public boolean isOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        return false;
    }

    public void detach() {
    }

    /** Records the new active state; on becoming active the current value is handed over. */
    public final void sync(boolean newActive) {
        if (newActive == this.active) {
            return;
        }
        this.active = newActive;
        this.source.changeActiveCounter(newActive ? 1 : -1);
        if (newActive) {
            this.source.dispatchingValue(this);
        }
    }
}
