package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Coroutine dispatcher backed by a given Executor. Equality and hash follow executor identity, and
 * close shuts the executor down only if it is an ExecutorService.
 */
public final class ExecutorDispatcher extends BaseCloseableStore implements RemoteSession {
    public final Executor executor;

    public ExecutorDispatcher(Executor executor2) {
        executor = executor2;
        Method method = ExecutorReflection.removeOnCancelMethod;
        // For a ScheduledThreadPoolExecutor, invokes the reflected removeOnCancelMethod with true.
        // A null method or any throw leaves the executor unchanged.
        try {
            ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = null;
            if (executor2 instanceof ScheduledThreadPoolExecutor) {
                scheduledThreadPoolExecutor = (ScheduledThreadPoolExecutor) executor2;
            }
            if (scheduledThreadPoolExecutor != null) {
                Method method2 = ExecutorReflection.removeOnCancelMethod;
                if (method2 != null) {
                    method2.invoke(scheduledThreadPoolExecutor, Boolean.TRUE);
                }
            }
        } catch (Throwable unused) {
        }
    }

    @Override
    public final void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        try {
            executor.execute(runnable);
        } catch (RejectedExecutionException e) {
            CancellationException cancellationException = new CancellationException("The task was rejected");
            cancellationException.initCause(e);
            SessionHandle cancellable = (SessionHandle) coroutineContext.get(CompatHelper.JOB_KEY);
            if (cancellable != null) {
                cancellable.cancel(cancellationException);
            }
            CoroutineDispatcher coroutineDispatcher = DefaultDispatcher.INSTANCE;
            IoDispatcher.INSTANCE.dispatch(coroutineContext, runnable);
        }
    }

    @Override
    public final void close() {
        // Executors that are not an ExecutorService are left running.
        Executor executor = this.executor;
        ExecutorService executorService = null;
        if (executor instanceof ExecutorService) {
            executorService = (ExecutorService) executor;
        }

        if (executorService != null) {
            executorService.shutdown();
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Compares executors by reference, to match hashCode.
        if ((obj instanceof ExecutorDispatcher) && ((ExecutorDispatcher) obj).executor == executor) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(executor);
    }

    @Override
    public final String toString() {
        return executor.toString();
    }

    @Override
    public final Disposable createStream(long j, TimeoutTask runnable, CoroutineContext coroutineContext) {
        Executor executor = this.executor;
        ScheduledExecutorService scheduledExecutorService = null;
        ScheduledFuture<?> schedule = null;
        if (executor instanceof ScheduledExecutorService) {
            scheduledExecutorService = (ScheduledExecutorService) executor;
        }

        if (scheduledExecutorService != null) {
            try {
                 schedule = scheduledExecutorService.schedule(runnable, j, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                CancellationException cancellationException = new CancellationException("The task was rejected");
                cancellationException.initCause(e);
                SessionHandle cancellable = (SessionHandle) coroutineContext.get(CompatHelper.JOB_KEY);
                if (cancellable != null) {
                    cancellable.cancel(cancellationException);
                }
            }
        }
        if (schedule != null) {
            return new ScheduledFutureHandle(schedule);
        }
        return Dispatchers2.getDefault().createStream(j, runnable, coroutineContext);
    }

    @Override
    public final void sendEvent(long j, Continuation3 continuation3) {
        Executor executor = this.executor;
        ScheduledExecutorService scheduledExecutorService = null;
        ScheduledFuture<?> schedule = null;
        if (executor instanceof ScheduledExecutorService) {
            scheduledExecutorService = (ScheduledExecutorService) executor;
        }

        if (scheduledExecutorService != null) {
            WorkerRunnable workerRunnable = new WorkerRunnable(this, continuation3, 4, false);
            CoroutineContext coroutineContext = continuation3.context;
            try {
                 schedule = scheduledExecutorService.schedule(workerRunnable, j, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                CancellationException cancellationException = new CancellationException("The task was rejected");
                cancellationException.initCause(e);
                SessionHandle cancellable = (SessionHandle) coroutineContext.get(CompatHelper.JOB_KEY);
                if (cancellable != null) {
                    cancellable.cancel(cancellationException);
                }
            }
        }
        if (schedule != null) {
            continuation3.registerCancelHandler(new FutureCancelHandler(schedule, 0));
        } else {
            Dispatchers2.getDefault().sendEvent(j, continuation3);
        }
    }
}
