package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;

/** Short leftover name: the close handler of awaitClose; closing resumes the waiting coroutine. */
public final class ax0 implements Function1<Throwable, Unit> {
    public final CancellableContinuation<Unit> a;

    public ax0(CancellableContinuation<Unit> continuation) {
        this.a = continuation;
    }

    @Override
    public final Unit invoke(Throwable cause) {
        this.a.resumeWith(Unit.INSTANCE);
        return Unit.INSTANCE;
    }
}
