/*
 * Holds one SuspendedWaiter and prints it as WaiterEB(...) in toString.
 */
package unnamed;

public final class WaiterEbWrapper {
    public final SuspendedWaiter waiter;

    public WaiterEbWrapper(SuspendedWaiter waiter) {
        this.waiter = waiter;
    }

    @Override
    public final String toString() {
        return "WaiterEB(" + waiter + ")";
    }
}
