package unnamed;

import java.util.AbstractList;

/** Base of the repeated-field lists: mutable until frozen, after which every change throws. */
public abstract class MutableListBase extends AbstractList implements ProtoList {
    public boolean isMutable = true;

    public final void ensureIsMutable() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }
}
