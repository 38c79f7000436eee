package unnamed;

import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Reflection;

/**
 * The base of lambdas, suspending or not (Kotlin's SuspendLambda and Lambda under one name). A suspending
 * lambda is a continuation of this code's coroutine runtime: create gives a fresh copy bound to the
 * completion, and invokeSuspend runs its body. A plain lambda only has its arity.
 */
public abstract class SuspendLambda extends AbstractContinuation implements FunctionBase {
    public final int arity;

    public SuspendLambda(int arity, Continuation4 completion) {
        super(completion);
        this.arity = arity;
    }

    public SuspendLambda(int arity) {
        this(arity, null);
    }

    @Override
    public int getArity() {
        return this.arity;
    }

    public Continuation4 create(Object value, Continuation4 completion) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }

    // A plain lambda is invoked directly and never resumed.
    public Object invokeSuspend(Object result) {
        throw new IllegalStateException("This lambda has no suspend body");
    }

    @Override
    public String toString() {
        return Reflection.renderLambdaToString(this);
    }
}
