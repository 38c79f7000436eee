package unnamed;

/**
 * Abstract operations on a future's state. Three checks each take an expected and an update value,
 * for a listener node, an object or a waiter. Two further methods link a waiter to a next waiter
 * or give it a thread.
 */
public abstract class ReferenceCallback {
    public abstract boolean equalsLiteral(ListenableFutureBase reference, ListenerNode expected, ListenerNode update);
    public abstract boolean equalsObject(ListenableFutureBase reference, Object expected, Object update);
    public abstract boolean equalsDescriptor(ListenableFutureBase reference, Waiter expected, Waiter update);
    public abstract void copyInto(Waiter waiter, Waiter next);
    public abstract void onThreadAffinity(Waiter waiter, Thread newValue);
}
