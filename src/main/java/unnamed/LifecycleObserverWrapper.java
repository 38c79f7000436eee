package unnamed;

import androidx.lifecycle.Observer;

public final class LifecycleObserverWrapper extends LifecycleObserverBase implements we0 {
    public final DataSource dataSource;
    public final ye0 owner;

    public LifecycleObserverWrapper(DataSource dataSource, ye0 lifecycleOwner, Observer observer) {
        super(dataSource, observer);
        this.dataSource = dataSource;
        this.owner = lifecycleOwner;
    }

    @Override
    public final void detach() {
        this.owner.getLifecycle().b(this);
    }

    @Override
    public final boolean isOwner(ye0 lifecycleOwner) {
        if (this.owner == lifecycleOwner) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isActive() {
        return ((af0) this.owner.getLifecycle()).c.compareTo(LifecycleState.STARTED) >= 0;
    }

    @Override
    public final void e(ye0 lifecycleOwner, LifecycleEvent event) {
        ye0 owner = this.owner;
        LifecycleState currentState = ((af0) owner.getLifecycle()).c;
        if (currentState == LifecycleState.DESTROYED) {
            this.dataSource.removeObserver(this.observer);
            return;
        }
        LifecycleState state = null;
        while (state != currentState) {
            sync(isActive());
            state = currentState;
            currentState = ((af0) owner.getLifecycle()).c;
        }
    }
}
