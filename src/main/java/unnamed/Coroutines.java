package unnamed;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;

/**
 * withContext of kotlinx.coroutines for callers of this code's coroutine runtime: the block (a body
 * of this runtime, which takes a scope and a continuation of it) runs in the given (kotlinx) context,
 * and its result, or failure, goes back to the caller's continuation.
 */
public final class Coroutines {
    private Coroutines() {
    }

    /** The block's result at once, or COROUTINE_SUSPENDED while it still runs. */
    public static Object withContextCoroutine(kotlin.coroutines.CoroutineContext context, Function2 block, Continuation4 continuation) {
        Function2<Object, Continuation<Object>, Object> body = (scope, resumed) -> block.invoke(
                (CoroutineContextProvider) () -> unnamed.EmptyCoroutineContext.INSTANCE, toRuntime(resumed));
        return BuildersKt.withContext(context, body, toKotlin(continuation));
    }

    /** A kotlin continuation that resumes continuation; a failure arrives as a FailureResult2. */
    public static Continuation<Object> toKotlin(Continuation4 continuation) {
        return new Continuation<Object>() {
            @Override
            public kotlin.coroutines.CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                continuation.resumeWith(result instanceof Result.Failure
                        ? new FailureResult2(((Result.Failure) result).exception) : result);
            }
        };
    }

    /** A continuation of this code's runtime that resumes the kotlin one; a FailureResult2 arrives as a failure. */
    public static Continuation4 toRuntime(Continuation<Object> continuation) {
        return new Continuation4() {
            @Override
            public CoroutineContext getContext() {
                return unnamed.EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                continuation.resumeWith(result instanceof FailureResult2
                        ? ResultKt.createFailure(((FailureResult2) result).exception) : result);
            }
        };
    }
}
