/*
 * Coroutine state object for SessionController.runSessionStart: on resume it stores the result,
 * sets the sign bit of label and calls runSessionStart again with itself as the continuation.
 */
package unnamed;

import java.io.IOException;

public final class RetryContinuation extends AbstractContinuation {
    public final SessionController savedBuffer;
    public SessionController controller;
    public Object continuation;
    public Object result;
    public int label;

    public RetryContinuation(SessionController owner, AbstractContinuation completion) {
        super(completion);
        this.savedBuffer = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells runSessionStart that this object is its own resumed state, not a
        // fresh caller's.
        this.label |= Integer.MIN_VALUE;
        return this.savedBuffer.runSessionStart(null, Coroutines.toKotlin(this));
    }
}
