/*
 * Saves the state of a suspended Repository step that walks an Iterator: owner and iterator
 * survive suspension, and label marks the resume point. invokeSuspend stores the result, flags
 * label and re-enters Repository.invokeSuspendStep with 0L and this object.
 */
package unnamed;

import java.util.Iterator;

public final class SuspendContinuation10 extends Continuation3 {
    public Repository owner;
    public Iterator iterator;
    public Object result;
    public int label;
    public final /* synthetic */ Repository source;

    public SuspendContinuation10(Repository repository, Continuation3 continuation) {
        super(continuation);
        this.source = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return Repository.invokeSuspendStep(this.source, 0L, this);
    }
}
