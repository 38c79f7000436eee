/*
 * Runnable that forwards a name, a Boolean flag and a task completion source to one of two static
 * methods of the Firebase core plugin. The target method is chosen by an integer fixed at
 * construction.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;

public final class FirebaseTaskRunnable implements Runnable {
  public final String name;
  public final Boolean enabled;
  public final TaskCompletionSource taskCompletionSource;
  public final int switching_field;

  public FirebaseTaskRunnable(
      String str, Boolean bool, TaskCompletionSource taskCompletionSource, int i) {
    this.switching_field = i;
    this.name = str;
    this.enabled = bool;
    this.taskCompletionSource = taskCompletionSource;
  }

  @Override
  public final void run() {
    // A value of 0 selects g, and every other value selects i.
    switch (this.switching_field) {
      case 0:
        Boolean bool = this.enabled;
        FlutterFirebaseCorePlugin.g(this.name, bool, this.taskCompletionSource);
        return;
      default:
        Boolean bool2 = this.enabled;
        FlutterFirebaseCorePlugin.i(this.name, bool2, this.taskCompletionSource);
        return;
    }
  }
}
