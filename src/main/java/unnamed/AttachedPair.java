/*
 * Pairs a lifecycle with an observer and adds the observer to that lifecycle as soon as the pair
 * is constructed.
 */
package unnamed;

public final class AttachedPair {
    public final androidx.lifecycle.Lifecycle first;
    public androidx.lifecycle.LifecycleObserver second;

    public AttachedPair(androidx.lifecycle.Lifecycle first, androidx.lifecycle.LifecycleObserver second) {
        this.first = first;
        this.second = second;
        first.addObserver(second);
    }
}
