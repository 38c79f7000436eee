package unnamed;

import androidx.lifecycle.Observer;

import java.util.LinkedHashMap;

/**
 * A value that observers watch; each observer is held in a LifecycleObserverBase that knows whether
 * it is active.
 */
public abstract class DataSource {
    static final Object NOT_SET = new Object();

    public final LinkedHashMap<Observer, LifecycleObserverBase> observers = new LinkedHashMap<>();
    public int activeCount;
    public volatile Object data = NOT_SET;
    public int version = -1;

    public void removeObserver(Observer observer) {
        LifecycleObserverBase removed = this.observers.remove(observer);
        if (removed == null) {
            return;
        }
        removed.detach();
        removed.sync(false);
    }

    final void changeActiveCounter(int change) {
        this.activeCount += change;
    }

    /** Hands the current value to the observer if it is active and has not seen this version. */
    final void dispatchingValue(LifecycleObserverBase wrapper) {
        if (!wrapper.active) {
            return;
        }
        if (!wrapper.isActive()) {
            wrapper.sync(false);
            return;
        }
        if (wrapper.lastVersion >= this.version) {
            return;
        }
        wrapper.lastVersion = this.version;
        wrapper.observer.onChanged(this.data);
    }
}
