/*
 * A shared empty sequence: iterating yields EmptyItemIterator, and elementAt returns this same
 * instance for any index, even a negative one.
 */
package unnamed;

import java.util.Iterator;

public final class EmptySequence implements LazySequence, Indexable
{
    public static final EmptySequence INSTANCE;
    
    @Override
    public final Iterator iterator() {
        return EmptyItemIterator.INSTANCE;
    }
    
    @Override
    public final LazySequence elementAt(final int n) {
        return EmptySequence.INSTANCE;
    }
    
    static {
        INSTANCE = new EmptySequence();
    }
}
