/*
 * Computes a value on first demand and caches it, using a compare-and-set on the volatile field d
 * instead of a lock. Several threads may run the initializer at the same time, but only the first
 * result stored is kept, and every caller gets that stored value back.
 */
package unnamed;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SynchronizedLazy implements LazyValue, Serializable {
    public static final AtomicReferenceFieldUpdater VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SynchronizedLazy.class, Object.class, "d");
    public volatile Supplier initializer;
    public volatile Object d;

    @Override // unnamed.LazyValue
    public final Object getValue() {
        Object obj = this.d;
        // Base64Codec.KIND_7 marks a value that has not been computed yet.
        Base64Codec byteCodec = Base64Codec.KIND_7;
        if (obj != byteCodec) {
            return obj;
        }
        Supplier supplier = this.initializer;
        if (supplier != null) {
            Object objInvoke = supplier.invoke();
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = VALUE_UPDATER;
            do {
                // The winner clears the initializer only after storing, so a thread that later
                // finds it null reads the value already in d; a loser leaves the loop once d is no
                // longer the marker.
                if (atomicReferenceFieldUpdater.compareAndSet(this, byteCodec, objInvoke)) {
                    this.initializer = null;
                    return objInvoke;
                }
            } while (atomicReferenceFieldUpdater.get(this) == byteCodec);
        }
        return this.d;
    }

    @Override // unnamed.LazyValue
    public final boolean isInitialized() {
        return this.d != Base64Codec.KIND_7;
    }

    public final String toString() {
        return this.d != Base64Codec.KIND_7 ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
