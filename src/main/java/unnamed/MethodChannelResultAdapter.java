package unnamed;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * Wraps result from Flutter MethodChannel and passes it on to the callback.
 */
public final class MethodChannelResultAdapter implements MethodChannel.Result {

    /**
     * The callback receives either the handled result map or null.
     */
    public final OnceCallbackGuard callback;

    public MethodChannelResultAdapter(OnceCallbackGuard cb) {
        this.callback = cb;
    }

    @Override
    public void success(Object result) {
        // Any non-map result, including null, is treated as unhandled.
        Map<String, Object> map = (result instanceof Map) ? (Map<String, Object>) result : null;

        // Only pass the map on when it is flagged as "handled"
        boolean handled = map != null && Boolean.TRUE.equals(map.get("handled"));

        callback.invoke(handled ? map : null);
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        Preconditions.checkNotNullParameter(errorCode, "errorCode");

        // On error, return null
        callback.invoke(null);
    }

    @Override
    public void notImplemented() {
        // Return null
        callback.invoke(null);
    }
}
