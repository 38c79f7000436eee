package unnamed;

import java.util.concurrent.Future;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Cancel handler of a continuation resumed by a scheduled task: when the continuation is
 * cancelled, the task's future is cancelled too (kind 0), without interrupting a run in progress.
 */
public final class FutureCancelHandler implements Function1<Throwable, Unit> {
    public final Future future;
    public final int kind;

    public FutureCancelHandler(Future future, int kind) {
        this.future = future;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Throwable cause) {
        this.future.cancel(false);
        return Unit.INSTANCE;
    }

    @Override
    public String toString() {
        return "CancelFutureOnCancel[" + this.future + ']';
    }
}
