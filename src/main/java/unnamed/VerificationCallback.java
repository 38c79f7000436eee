package unnamed;

import io.flutter.plugin.common.MethodChannel;

/**
 * A listener waiting for the outcome of the session verification: the pending reply of the call
 * that started the SDK, answered success(true) once a session is verified and success(false) when
 * the start fails.
 */
public final class VerificationCallback {
    public final MethodChannel.Result result;

    public VerificationCallback(MethodChannel.Result result) {
        this.result = result;
    }
}
