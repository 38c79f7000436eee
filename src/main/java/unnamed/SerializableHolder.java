package unnamed;

import java.io.Serializable;

/**
 * A mutable box for one value, shared between a coroutine body and the callbacks it hands the
 * box to.
 */
public final class SerializableHolder<T> implements Serializable {
    public T value;

    public SerializableHolder() {
    }

    /**
     * An empty box; the int only tells the call sites apart and is not kept.
     */
    public SerializableHolder(int kind) {
    }

    public SerializableHolder(T value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }
}
