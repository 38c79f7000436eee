package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuation;

/**
 * Resumes a coroutine waiting on a Task: with the task's exception, by cancelling it when the task
 * was cancelled, or with the task's result.
 */
public final class TaskCompletionListener implements OnCompleteListener<Object> {
    public final CancellableContinuation<Object> continuation;

    public TaskCompletionListener(CancellableContinuation<Object> continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onComplete(Task<Object> task) {
        Exception exception = task.getException();
        if (exception != null) {
            this.continuation.resumeWith(ResultKt.createFailure(exception));
        } else if (task.isCanceled()) {
            this.continuation.cancel(null);
        } else {
            this.continuation.resumeWith(task.getResult());
        }
    }
}
