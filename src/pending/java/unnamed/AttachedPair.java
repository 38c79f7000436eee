package unnamed;

public final class AttachedPair {
    public final ObservedLifecycle first;
    public LifecycleObserver second;

    public AttachedPair(ObservedLifecycle first, LifecycleObserver second) {
        this.first = first;
        this.second = second;
        // Registration happens on construction; reassigning second later does not change which
        // observer is registered.
        first.addObserver(second);
    }
}
