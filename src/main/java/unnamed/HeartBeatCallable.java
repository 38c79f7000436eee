/*
 * Wraps one of two static DefaultHeartBeatController routines as a Callable. Kind 0 calls a and
 * any other kind calls d, each with the stored controller, and call returns that routine's result.
 */
package unnamed;

import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONException;

public final class HeartBeatCallable implements Callable<Object> {
    public final int kind;
    public final DefaultHeartBeatController controller;

    public HeartBeatCallable(DefaultHeartBeatController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws IOException, JSONException {
        switch (kind) {
            case 0:
                return DefaultHeartBeatController.a(controller);
            default:
                return DefaultHeartBeatController.d(controller);
        }
    }
}
