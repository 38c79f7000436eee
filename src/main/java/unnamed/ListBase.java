package unnamed;

/**
 * A read-only list (Kotlin's AbstractList) whose subclasses give the size and the elements.
 */
public abstract class ListBase extends kotlin.collections.AbstractList<Object> {
    public final int kind;

    public ListBase(int kind) {
        this.kind = kind;
    }
}
