/*
 * Completes a task from a result bundle: an error.code of 0 sets a null result, while any other
 * code, or a missing one read as -2, fails the task with an InstallErrorException carrying that
 * code.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskResultCallback
        extends BaseTaskCallback {
    @Override
    public final void onResult(Bundle bundle) {
        super.onResult(bundle);
        int errorCode = bundle.getInt("error.code", -2);
        TaskCompletionSource taskCompletionSource = this.taskSource;
        if (errorCode == 0) {
            // The trySet calls leave a task that has already completed unchanged.
            taskCompletionSource.trySetResult(null);
            return;
        }
        taskCompletionSource.trySetException(new InstallErrorException(bundle.getInt("error.code", -2)));
    }

    public TaskResultCallback(PlayServiceClient client, PrefixVariant context, TaskCompletionSource source) {
        super(client, context, source);
    }
}
