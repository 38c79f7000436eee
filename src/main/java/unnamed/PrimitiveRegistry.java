/*
 * Keeps a process-wide, copy-on-write table of primitive wrappers keyed by the class they wrap.
 * Readers take the current State from the AtomicReference without locking. register builds a new
 * State from a copy and swaps it in, so a reader never sees a half-updated map.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

public final class PrimitiveRegistry {
    public final AtomicReference state;
    public static final PrimitiveRegistry instance = new PrimitiveRegistry();

    public PrimitiveRegistry() {
        ActionHub actionHub = new ActionHub(12);
        State initial = new State(actionHub);
        this.state = new AtomicReference<>(initial);
    }

    public final Class getPrimitiveInputClass(Class cls) throws GeneralSecurityException {
        HashMap hashMap = ((State) this.state.get()).nameHandlers;
        if (hashMap.containsKey(cls)) {
            return ((PrimitiveWrapper) hashMap.get(cls)).getWrapperClass();
        }
        // A class that was never registered fails with a checked security exception rather than
        // returning null.
        throw new GeneralSecurityException("No input primitive class for " + cls + " available");
    }

    /**
     * Synchronized so that two registrations cannot both copy the same old state, which would lose
     * one entry when the second set overwrites the first.
     */
    public final synchronized void register(PrimitiveWrapper keyData) throws GeneralSecurityException {
        // Copy the current state, add the entry, then swap the new state in.
        ActionHub actionHub = new ActionHub((State) this.state.get());
        actionHub.addKeyData(keyData);
        this.state.set(new State(actionHub));
    }

    /** The registry's state: the builder's wrappers by the primitive class they wrap, copied. */
    public static final class State {
        public final HashMap nameHandlers;

        public State(ActionHub builder) {
            this.nameHandlers = new HashMap(builder.nameHandlers);
        }
    }
}
