/*
 * Does compare-and-set on a future's listeners, value and waiters fields by locking on the future
 * itself, so swaps made through these methods on one future happen one at a time. Each one
 * compares by reference and returns true only when the field still held the expected object.
 */
package unnamed;

public final class AtomicUpdaterHelper extends ReferenceCallback {

    @Override
    public final boolean equalsLiteral(AbstractFuture abstractFuture, ListenerNode expected, ListenerNode update) {
        synchronized (abstractFuture) {
            if (abstractFuture.listeners != expected) {
                return false;
            }
            abstractFuture.listeners = update;
            return true;
        }
    }

    @Override
    public final boolean equalsObject(AbstractFuture abstractFuture, Object expected, Object update) {
        synchronized (abstractFuture) {
            if (abstractFuture.value != expected) {
                return false;
            }
            abstractFuture.value = update;
            return true;
        }
    }

    @Override
    public final boolean equalsDescriptor(AbstractFuture abstractFuture, Waiter expected, Waiter update) {
        synchronized (abstractFuture) {
            if (abstractFuture.waiters != expected) {
                return false;
            }
            abstractFuture.waiters = update;
            return true;
        }
    }

    /**
     * Plain field writes with no lock, used to set a waiter's next link and its thread.
     */
    @Override
    public final void copyInto(Waiter waiter, Waiter next) {
        waiter.next = next;
    }

    @Override
    public final void onThreadAffinity(Waiter waiter, Thread thread) {
        waiter.thread = thread;
    }
}
