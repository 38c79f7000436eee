/*
 * Double-checked lazy holder over a delegate. When value holds the UNINITIALIZED sentinel, get
 * takes the instance lock, asks the delegate, stores the result and drops the delegate; any other
 * value is returned at once.
 */
package unnamed;

import com.google.firebase.perf.FirebasePerformance_Factory;

public final class ScopedProvider implements ValueProvider {
    public static final Object UNINITIALIZED = new Object();
    public volatile FirebasePerformance_Factory delegate;
    /**
     * volatile so a value stored under the lock is seen by the first, unlocked read on other
     * threads.
     */
    public volatile Object value;

    @Override
    public final Object get() {
        Object obj = this.value;
        if (obj != UNINITIALIZED) {
            return obj;
        }

        synchronized (this) {
            obj = this.value;
            if (obj == UNINITIALIZED) {
                obj = this.delegate.get();
                Object obj2 = this.value;
                Object obj3 = UNINITIALIZED;
                // A re-entrant call during delegate.get may already have stored a value; a
                // different object then means a dependency cycle, while the same object is
                // accepted.
                if (obj2 != obj3 && obj2 != obj) {
                    throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + obj2 + " & " + obj + ". This is likely due to a circular dependency.");
                } else {
                    this.value = obj;
                    // Once value is stored, later calls return at the first check, so the delegate
                    // is no longer needed and can be collected.
                    this.delegate = null;
                }
            }
        }

        return obj;
    }
}
