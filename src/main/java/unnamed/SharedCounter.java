package unnamed;

import androidx.datastore.core.NativeSharedCounter;

/** A counter shared between processes, held in a memory-mapped file at mappedAddress. */
public final class SharedCounter {
    public static final NativeSharedCounter NATIVE = new NativeSharedCounter();

    public final long mappedAddress;

    public SharedCounter(long mappedAddress) {
        this.mappedAddress = mappedAddress;
    }
}
