/*
 * Ties an Observer registered on a DataSource to a LifecycleOwner. It counts as active only while
 * the owner is at least STARTED. Once the owner reaches DESTROYED, it removes the observer from
 * the data source, and detach unregisters it from the lifecycle. Lifecycle events arrive through
 * onStateChanged, which pushes the current active flag to the base class through sync.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.Observer;

public final class LifecycleObserverWrapper extends LifecycleObserverBase implements LifecycleEventObserver {
    public final DataSource dataSource;
    public final androidx.lifecycle.LifecycleOwner owner;

    public LifecycleObserverWrapper(DataSource dataSource, androidx.lifecycle.LifecycleOwner lifecycleOwner, Observer observer) {
        super(dataSource, observer);
        this.dataSource = dataSource;
        this.owner = lifecycleOwner;
    }

    @Override
    public final void detach() {
        this.owner.getLifecycle().removeObserver(this);
    }

    @Override
    public final boolean isOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Compares by identity, so an owner that is a different object returns false.
        if (this.owner == lifecycleOwner) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isActive() {
        return this.owner.getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0;
    }

    @Override
    public final void onStateChanged(androidx.lifecycle.LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        androidx.lifecycle.LifecycleOwner owner = this.owner;
        Lifecycle.State currentState = owner.getLifecycle().getCurrentState();
        if (currentState == Lifecycle.State.DESTROYED) {
            this.dataSource.removeObserver(this.observer);
            return;
        }
        Lifecycle.State state = null;
        // Repeats until two successive reads of the state agree, so a state change that happens
        // while sync runs is synced as well. The first pass always runs because state starts as
        // null.
        while (state != currentState) {
            sync(isActive());
            state = currentState;
            currentState = owner.getLifecycle().getCurrentState();
        }
    }
}
