/*
 * Routes a task failure by kind to one of five receivers kept in an untyped target field. The
 * target's runtime type must match its kind, or the cast in onFailure throws ClassCastException.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.appcheck.internal.DefaultTokenRefresher;
import com.google.firebase.perf.config.RemoteConfigManager;

import io.flutter.plugin.common.MethodChannel;

public final class FailureRouter implements OnFailureListener {
    public final int kind;
    public final Object target;

    public FailureRouter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exception) {
        switch (kind) {
            case 0:
                // Kinds 0 and 3 pass the target and the exception to the static a method of the
                // matching class.
                DefaultTokenRefresher.a((DefaultTokenRefresher) target, exception);
                return;
            case 1:
                // Kind 1 does not use the exception. It logs under the Geolocator tag and reports
                // error code 2 to the callback.
                LocationResultCallback callback = (LocationResultCallback) target;
                Log.e("Geolocator", "Error trying to get last the last known GPS location");
                callback.onError(2);
                return;
            case 2:
                MethodChannel.Result result = (MethodChannel.Result) target;
                Preconditions.checkNotNullParameter(exception, "it");
                // Kind 2 reports to a Flutter method channel result with code TASK_FAILURE and the
                // exception's message, which may be null.
                result.error("TASK_FAILURE", exception.getMessage(), null);
                return;
            case 3:
                RemoteConfigManager.a((RemoteConfigManager) target, exception);
                return;
            // Any other kind fails the completion source's task with the same exception.
            default:
                ((TaskCompletionSource) target).setException(exception);
                return;
        }
    }
}
