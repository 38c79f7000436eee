package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;

/** The close handler of awaitClose; closing resumes the waiting coroutine. */
public final class AwaitCloseHandler implements Function1<Throwable, Unit> {
    public final CancellableContinuation<Unit> continuation;

    public AwaitCloseHandler(CancellableContinuation<Unit> continuation) {
        this.continuation = continuation;
    }

    @Override
    public final Unit invoke(Throwable cause) {
        this.continuation.resumeWith(Unit.INSTANCE);
        return Unit.INSTANCE;
    }
}
