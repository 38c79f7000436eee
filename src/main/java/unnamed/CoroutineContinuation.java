/*
 * Continuation frame for SessionController.awaitSessionReady. It keeps the value it is resumed
 * with and re-enters that method, passing itself as the continuation.
 */
package unnamed;

public final class CoroutineContinuation extends AbstractContinuation {
    public Object current;
    public SessionController resultHolder;
    public String tag;

    public int label;

    public final SessionController controller;

    public CoroutineContinuation(SessionController controller, AbstractContinuation completion) {
        super(completion);
        this.controller = controller;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.current = obj;
        // Setting the sign bit of label marks a resumption, the Kotlin convention by which the
        // re-entered method recognises this frame as its own.
        this.label |= Integer.MIN_VALUE;
        return this.controller.awaitSessionReady(null, Coroutines.toKotlin(this));
    }
}
