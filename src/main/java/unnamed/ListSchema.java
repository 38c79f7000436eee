package unnamed;

import java.util.List;

/** How the repeated fields of a message are frozen, merged and made writable, by field offset. */
public abstract class ListSchema {
    public abstract void makeImmutable(Object message, long offset);

    public abstract void mergeList(Object target, Object source, long offset);

    public abstract List mutableList(Object target, long offset);
}
