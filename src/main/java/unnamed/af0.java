package unnamed;

import java.util.ArrayList;

/**
 * Short leftover name: the lifecycle registry of an owner. c is its current state; observers added
 * are kept until removed.
 */
public final class af0 extends te0 {
    public final ArrayList<we0> observers = new ArrayList<>();
    public LifecycleState c = LifecycleState.INITIALIZED;

    @Override
    public final void a(we0 observer) {
        if (!this.observers.contains(observer)) {
            this.observers.add(observer);
        }
    }

    @Override
    public final void b(we0 observer) {
        this.observers.remove(observer);
    }
}
