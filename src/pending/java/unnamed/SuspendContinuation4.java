/*
 * A coroutine continuation for HashCombiner.await. It stores the resumed result, sets the sign bit
 * of state while keeping the label bits, and calls await again with itself, returning whatever
 * await returns.
 */
package unnamed;

public final class SuspendContinuation4 extends AbstractContinuation {

    public SuspendContinuation4(Continuation4 completion) {
        super(completion);
    }

    public Object result;

    public int state;

    @Override
    public final Object invokeSuspend(Object result) {

        this.result = result;

        // flags the continuation as resumed before re-entering the suspend call
        this.state |= Integer.MIN_VALUE;

        return HashCombiner.await(null, this);
    }
    public ElementState element;

    public SerializableHolder holder;

}
