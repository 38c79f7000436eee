/*
 * Resumption object for AppHelper.forEachSuspend: invokeSuspend stores the resumed value, sets the
 * sign bit of label, and calls forEachSuspend again with null for its first two arguments and this
 * continuation last.
 */
package unnamed;

import java.io.Serializable;
import java.util.Iterator;

public final class IterationContinuation extends AbstractContinuation {
    public Object result;
    public int label;
    public Iterator iterator;
    public Serializable item;

    public IterationContinuation(Continuation4 continuation4) {
        super(continuation4);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return AppHelper.forEachSuspend(null, null, this);
    }
}
