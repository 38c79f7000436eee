/*
 * Runs a subclass task and, when the task throws an Exception, forwards it to an optional
 * TaskCompletionSource.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class TaskRunnable2 implements Runnable {
  public final TaskCompletionSource completer;

  public TaskRunnable2() {
    completer = null;
  }

  public TaskRunnable2(TaskCompletionSource completer) {
    this.completer = completer;
  }

  /**
   * Define the task to be run here.
   *
   */
  public abstract void execute();

  @Override
  public final void run() {
    try {
      execute();
    } catch (Exception ex) {
      if (completer != null) {
        // trySetException does not replace a result that was already set. Without a completer the
        // exception is swallowed, and Errors are not caught at all.
        completer.trySetException(ex);
      }
    }
  }
}
