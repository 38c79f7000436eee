/*
 * Adapts ResultCallback to a Flutter MethodChannel.Result: success passes the value straight
 * through, and each error is reported with the fixed code "sqlite_error".
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

public final class ResultAdapter implements ResultCallback {
    public final MethodChannel.Result result;

    public ResultAdapter(MethodChannel.Result result) {
        this.result = result;
    }

    @Override // unnamed.ResultCallback
    public final void onError(Object details, String message) {
        result.error("sqlite_error", message, details);
    }

    @Override // unnamed.ResultCallback
    public final void success(Object obj) {
        result.success(obj);
    }
}
