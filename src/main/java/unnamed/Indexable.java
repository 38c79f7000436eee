/*
 * Lazy sequence whose elements are fetched by position, each as a LazySequence.
 */
package unnamed;

public interface Indexable extends LazySequence {
    public abstract LazySequence elementAt(int index);
}
