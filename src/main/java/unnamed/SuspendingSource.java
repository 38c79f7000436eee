/*
 * Coroutine built on CoroutineBase whose process call hands the continuation to awaitInternal and
 * returns that call's result unchanged.
 */
package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public class SuspendingSource extends CoroutineBase implements ResultProvider2 {
    public SuspendingSource(CoroutineContext coroutineContext, boolean active) {
        super(coroutineContext, active);
    }

    @Override
    public final Object process(SuspendLambda continuation) {
        Object result = awaitInternal(continuation);
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        return result;
    }
}
