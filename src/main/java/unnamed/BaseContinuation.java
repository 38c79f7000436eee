package unnamed;

import java.io.Serializable;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * The base of compiled suspend bodies (Kotlin's BaseContinuationImpl): resuming runs invokeSuspend,
 * and a finished body hands its result on to its completion. Chains of such continuations are
 * resumed in a loop, not by recursion.
 */
public abstract class BaseContinuation implements Continuation4, Serializable {
    public final Continuation4 completion;

    public BaseContinuation(Continuation4 completion) {
        this.completion = completion;
    }

    @Override
    public void resumeWith(Object result) {
        BaseContinuation current = this;
        Object param = result;
        while (true) {
            Continuation4 completion = current.completion;
            Preconditions.checkNotNull(completion);
            Object outcome;
            try {
                outcome = current.invokeSuspend(param);
                if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return;
                }
            } catch (Throwable exception) {
                outcome = SdkHelpers.wrapFailure(exception);
            }
            current.releaseIntercepted();
            if (completion instanceof BaseContinuation) {
                current = (BaseContinuation) completion;
                param = outcome;
            } else {
                completion.resumeWith(outcome);
                return;
            }
        }
    }

    public abstract Object invokeSuspend(Object result);

    public void releaseIntercepted() {
    }
}
