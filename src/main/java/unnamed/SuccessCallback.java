/*
 * A single OnSuccessListener that routes a task's success result to one of several targets chosen
 * by kind, casting target to the type that kind expects.
 */
package unnamed;

import android.location.Location;

import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.perf.config.RemoteConfigManager;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugins.firebase.storage.TaskStateChannelStreamHandler;

import kotlin.jvm.functions.Function1;

public final class SuccessCallback implements OnSuccessListener {
  /**
   * kind must match the type of target, or onSuccess throws ClassCastException at its cast.
   */
  public SuccessCallback(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onSuccess(Object result) {
    switch (kind) {
      case 0:
        LocationController c0 = (LocationController) target;
        // On success, the controller starts with its own stored request.
        LocationSettingsResponse response = (LocationSettingsResponse) result;
        c0.start(c0.request);
        break;
      case 1:
        final LocationResultCallback c1 = (LocationResultCallback) target;
        c1.onLocation((Location) result);
        break;
      case 2:
        final Function1 c2 = (Function1) target;
        c2.invoke(result);
        break;
      // Same handling as kind 2: the result goes to the function as it is.
      case 3:
        final Function1 c3 = (Function1) target;
        c3.invoke(result);
        break;
      case 4:
        final RemoteConfigManager c4 = (RemoteConfigManager) target;
        RemoteConfigManager.b(c4, (Boolean) result);
        break;
      case 5:
        final TaskCompletionSource c5 = (TaskCompletionSource) target;
        c5.setResult(result);
        break;
      // Any kind outside 0 to 5 lands here, not only 6, and treats target as an event sink.
      default:
        EventChannel.EventSink sink = (EventChannel.EventSink) target;
        TaskStateChannelStreamHandler.a(sink, result);
    }
  }

  public final int kind;
  public final Object target;
}
