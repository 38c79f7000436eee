package unnamed;

public interface Indexable extends IndexedSource {
    /**
     * Each element is returned as an IndexedSource, the supertype this interface extends.
     */
    public abstract IndexedSource elementAt(int index);
}
