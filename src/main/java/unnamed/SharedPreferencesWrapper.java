package unnamed;

/** A pool of char arrays kept for reuse; totalSize is the sum of their lengths. Guarded by its own lock. */
public final class SharedPreferencesWrapper {
    public int totalSize;
    public final kotlin.collections.ArrayDeque pool = new kotlin.collections.ArrayDeque();
}
