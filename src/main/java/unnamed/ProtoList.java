package unnamed;

import java.util.List;

/** A list of a repeated message field, which can be frozen. */
public interface ProtoList<E> extends List<E> {
    /** A mutable copy of this list with room for capacity elements. */
    ProtoList<E> mutableCopyWithCapacity(int capacity);
}
