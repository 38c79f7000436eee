package unnamed;

import android.util.Log;

/**
 * The frame lock's diagnostic log (tag UXCam-FrameLock). Kind 0 is a plain message; any other kind
 * is a skipped step, logged with "SKIP " before it.
 */
public final class FrameLockLog {
    public static final String TAG = "UXCam-FrameLock";

    private FrameLockLog() {
    }

    public static void log(int kind, String message) {
        Log.d(TAG, kind == 0 ? message : "SKIP " + message);
    }

    /** A frame the store took. */
    public static void accepted(FrameLockPayload payload) {
        Log.d(TAG, "ACCEPT wv=" + payload.webViewId + " seq=" + payload.seq + " v=" + payload.version
                + " rects=" + payload.rects.size() + " uncertain=" + payload.uncertainRects.size()
                + " full=" + payload.viewportCover + " why=" + payload.reason);
    }
}
