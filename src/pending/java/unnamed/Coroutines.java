package unnamed;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;

/**
 * withContext of kotlinx.coroutines for callers of this code's coroutine runtime: the block runs in
 * the given (kotlinx) context, and its result, or failure, goes back to the caller's continuation.
 */
public final class Coroutines {
    private Coroutines() {
    }

    /** The block's result at once, or COROUTINE_SUSPENDED while it still runs. */
    public static Object withContextCoroutine(kotlin.coroutines.CoroutineContext context, Function2 block, Continuation4 continuation) {
        return BuildersKt.withContext(context, block, new Continuation<Object>() {
            @Override
            public kotlin.coroutines.CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                continuation.resumeWith(result instanceof Result.Failure
                        ? new FailureResult2(((Result.Failure) result).exception) : result);
            }
        });
    }
}
