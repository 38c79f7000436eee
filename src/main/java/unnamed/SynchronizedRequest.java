package unnamed;

/**
 * A request that its receiver handles under its own lock, one at a time (such as a visibility
 * change).
 */
public interface SynchronizedRequest {
}
