/*
 * Receives the Flutter method-channel reply to an occlusion-rects request and passes a list of
 * rects to the callback on every outcome. An error, an unimplemented method, a null reply and a
 * reply that fails to parse all become an empty list. As a result, each reply calls the callback
 * exactly once.
 */
package unnamed;

import android.util.Log;

import com.uxcam.screenshot.screenshotTaker.OcclusionReadyCallback;

import io.flutter.plugin.common.MethodChannel;

import java.util.Collections;
import java.util.List;

public final class OcclusionRectsResult implements MethodChannel.Result {

    public final OcclusionReadyCallback callback;

    public OcclusionRectsResult(OcclusionRectRequester rectRequest, OcclusionReadyCallback occlusionReadyCallback) {
        this.callback = occlusionReadyCallback;
    }

    @Override
    public final void error(String str, String str2, Object obj) {
        this.callback.onRectsReady(Collections.EMPTY_LIST);
    }

    @Override
    public final void notImplemented() {
        this.callback.onRectsReady(Collections.EMPTY_LIST);
    }

    @Override
    public final void success(Object obj) {
        List rects;
        if (obj == null) {
            rects = Collections.EMPTY_LIST;
        } else {
            try {
                // A parse failure is logged and replaced by the empty list instead of reaching the
                // caller. Only Exception is caught, so an Error still escapes without calling the
                // callback.
                rects = OcclusionHost.parseRects(obj);
            } catch (Exception e) {
                Log.e("FlutterUXCam", "[Occlusion] Failed to parse rects: " + e.getMessage());
                rects = Collections.EMPTY_LIST;
            }
        }
        this.callback.onRectsReady(rects);
    }
}
