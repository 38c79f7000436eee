/*
 * Executor over a held object: variant 0 posts tasks to an Android Handler, and any other variant
 * wraps each task in a RunnableTask for another Executor.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class HandlerExecutor implements Executor {
    public final int variant;
    public final Object handler;

    public HandlerExecutor(Object handler, int variant) {
        this.variant = variant;
        this.handler = handler;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        switch (this.variant) {
            case 0:
                Handler handler = (Handler) this.handler;
                // Throws for a null task before anything is posted.
                runnable.getClass();
                // post returns false when the looper is quitting, which surfaces as a rejection
                // instead of a silently dropped task.
                if (!handler.post(runnable)) {
                    throw new RejectedExecutionException(String.valueOf(handler) + " is shutting down");
                }
                return;
            default:
                ((Executor) this.handler).execute(new RunnableTask(runnable, 7));
                return;
        }
    }
}
