/*
 * Runnable that does one of five jobs, chosen by kind. Kind 0 drains a TaskQueue: it runs the
 * current task, takes the next, and once it has taken 16 tasks asks the queue's dispatcher before
 * each further one whether to yield, re-submitting itself if so. A failure there decrements the
 * queue's worker count under its lock and is rethrown. Kinds 1 and 2 run NotificationThread work
 * and hand the result or an exception to a completion object. Kind 3 passes a window's decor view
 * to a stored callback, swallowing errors, and any other kind gives the task to a TaskHandler.
 */
package unnamed;

import android.view.View;
import android.view.Window;

import me.carda.awesome_notifications.core.exceptions.AwesomeNotificationsException;
import me.carda.awesome_notifications.core.exceptions.ExceptionFactory;
import me.carda.awesome_notifications.core.threads.NotificationThread;

import kotlinx.coroutines.CoroutineDispatcher;

public final class WorkerRunnable implements Runnable {
    // Selects which job run() performs
    public final int kind;
    /**
     * Type depends on kind: a TaskQueue for 0, a ThreadPair for 1, the completing
     * NotificationThread for 2, a Window for 3, and a TaskHandler otherwise.
     */
    public final Object owner;
    /**
     * Kind 0 overwrites this with each task taken from the queue, so a re-submitted runner resumes
     * with the pending task.
     */
    public Object task;

    /**
     * The boolean argument is not stored.
     */
    public WorkerRunnable(Object task, Object owner, int kind, boolean flag) {
        this.kind = kind;
        this.task = task;
        this.owner = owner;
    }

    public WorkerRunnable(int kind, Object owner, Object task) {
        this.kind = kind;
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                int count = 0;
                boolean z;
                try {
                    while (true) {
                        try {
                            ((Runnable) task).run();
                        } catch (Throwable throwable) {
                            // A failing task is reported to the coroutine exception handler and
                            // the loop goes on, so one bad task does not stop the worker.
                            ScreenUtils.handleCoroutineException(EmptyCoroutineContext.INSTANCE, throwable);
                        }
                        Runnable b = ((TaskQueue) owner).nextTask();
                        // An empty queue ends the run.
                        if (b == null) {
                            return;
                        }
                        this.task = b;
                        count++;
                        // Example: when the 16th task is taken, count becomes 16, and from then on
                        // every iteration asks whether to yield; count is never reset during this
                        // run.
                        if (count >= 16) {
                            TaskQueue dispatcher2 = (TaskQueue) this.owner;
                            CoroutineDispatcher scheduler2 = dispatcher2.scheduler;
                            try {
                                z = scheduler2.isDispatchNeeded(dispatcher2);
                            } catch (Throwable throwable) {
                                // The failure is wrapped with the scheduler and queue and then
                                // reaches the outer catch below.
                                throw new WrappedTaskException(throwable, scheduler2, dispatcher2);
                            }
                            if (z) {
                                TaskQueue dispatcher3 = (TaskQueue) this.owner;
                                CoroutineDispatcher scheduler4 = dispatcher3.scheduler;
                                // Yields the thread by submitting this same runner again, with the
                                // pending task still held in task, then returns.
                                AppHelper.dispatchSafely(scheduler4, dispatcher3, this);
                                return;
                            }
                        }
                    }
                } catch (Throwable wrapped) {
                    TaskQueue dispatcher = (TaskQueue) this.owner;
                    synchronized (dispatcher.lock) {
                        // The count is decremented under the queue's lock, and only then is the
                        // throwable rethrown.
                        TaskQueue.workerCountUpdater.decrementAndGet(dispatcher);
                    }
                    throw sneakyThrow(wrapped);
                }
            }
            case 1: {
                ThreadPair pair = (ThreadPair) this.owner;
                try {
                    // Post-processing runs on this thread with the stored task value, and its
                    // result goes to the completion with no error.
                    Object result = ((NotificationThread) pair.worker).onPostExecute(this.task);
                    ((NotificationThread) pair.completion).whenComplete(result, null);
                } catch (AwesomeNotificationsException ex) {
                    try {
                        ((NotificationThread) pair.completion).whenComplete(null, ex);
                    } catch (AwesomeNotificationsException f) {
                        // If the completion itself throws while an error is being reported, that
                        // exception is only printed.
                        f.printStackTrace();
                    }
                } catch (Exception e) {
                    // Any other exception is wrapped into an AwesomeNotificationsException before
                    // it is reported.
                    try {
                        ((NotificationThread) pair.completion).whenComplete(null, ExceptionFactory.getInstance().createNewAwesomeException("NotificationThread", "NOTIFICATION_THREAD_EXCEPTION", "unexpectedError", e));
                    } catch (AwesomeNotificationsException f) {
                        f.printStackTrace();
                    }
                }
                break;
            }
            case 2: {
                NotificationThread background = (NotificationThread) this.task;
                NotificationThread foreground = (NotificationThread) this.owner;
                try {
                    // Runs the background step and then post-processing in order on this thread,
                    // then reports the result.
                    foreground.whenComplete(background.onPostExecute(background.doInBackground()), null);
                } catch (AwesomeNotificationsException ex) {
                    try {
                        foreground.whenComplete(null, ex);
                    } catch (AwesomeNotificationsException f) {
                        f.printStackTrace();
                    }
                } catch (Exception e) {
                    try {
                        foreground.whenComplete(null, ExceptionFactory.getInstance().createNewAwesomeException("NotificationThread", "NOTIFICATION_THREAD_EXCEPTION", "unexpectedError", e));
                    } catch (AwesomeNotificationsException f) {
                        f.printStackTrace();
                    }
                }
                break;
            }
            case 3: {
                View actualDecor = null;
                Callback2 callback;
                Window window;
                try {
                    Object wrapped = ((ValueHolder) this.task).value;
                    // A null value means the callback was never set; the helper throws, and the
                    // catch below turns that into a silent return.
                    if (wrapped == null) {
                        // always throws
                        NullChecks.throwUninitializedProperty("registerPreDraw");
                        throw null;
                    }
                    callback = (Callback2) wrapped;
                    window = (Window) owner;
                } catch (Exception ignored) {
                    return;
                }
                try {
                    View decor = window.peekDecorView();
                    // peekDecorView returns null while no decor exists yet, and getDecorView
                    // creates one.
                    if (decor == null) {
                        View decorView = window.getDecorView();
                        NullChecks.checkNotNullExpressionValue(decorView, "getDecorView(...)");
                        actualDecor = decorView;
                    } else {
                        actualDecor = decor;
                    }
                } catch (Exception ignored) {
                }
                // If fetching the decor failed, the callback still runs, with a null view.
                try {
                    callback.invoke(actualDecor);
                } catch (Exception ignored) {
                }
                break;
            }
            // Any kind above 3 forwards task to the handler.
            default: {
                ((TaskHandler) owner).handle((ExecutorDispatcher) task);
                break;
            }
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
