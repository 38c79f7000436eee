package unnamed;

import java.util.ArrayList;

/**
 * Holds the current lifecycle state of one activity and tells each observer of every change.
 * The state is null until the activity is created.
 */
public final class LifecycleTracker extends LifecycleHandle {
    public final HostActivity owner;
    public final ArrayList<ActivityLifecycleObserver> observers = new ArrayList<>();
    public LifecycleState state;

    public LifecycleTracker(HostActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void addObserver(ActivityLifecycleObserver observer) {
        if (!this.observers.contains(observer)) {
            this.observers.add(observer);
        }
    }

    @Override
    public final void removeObserver(ActivityLifecycleObserver observer) {
        this.observers.remove(observer);
    }

    public final void moveTo(LifecycleState newState) {
        if (this.state == newState) {
            return;
        }
        this.state = newState;
        // A copy, so an observer may remove itself while being told.
        for (ActivityLifecycleObserver observer : new ArrayList<>(this.observers)) {
            observer.onStateChanged(this.owner, newState);
        }
    }
}
