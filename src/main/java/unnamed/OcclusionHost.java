package unnamed;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The Flutter side of the recorder's occlusion: the method channel on which the native side asks
 * Dart for the rects to occlude ("requestOcclusionRects"), and the main-thread handler the asks
 * are posted to, as channel calls must come from the main thread.
 */
public final class OcclusionHost {
    public final MethodChannel channel;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public OcclusionHost(MethodChannel channel) {
        this.channel = channel;
    }

    /**
     * Turns Dart's reply into rects: a list of maps with the numbers left, top, right and bottom,
     * in pixels, each rounded. Anything else throws (ClassCastException, NullPointerException),
     * which the callers report as a malformed reply.
     */
    public static ArrayList parseRects(Object reply) {
        ArrayList rects = new ArrayList();
        for (Object item : (List) reply) {
            Map map = (Map) item;
            rects.add(new Rect(
                    (int) Math.round(((Number) map.get("left")).doubleValue()),
                    (int) Math.round(((Number) map.get("top")).doubleValue()),
                    (int) Math.round(((Number) map.get("right")).doubleValue()),
                    (int) Math.round(((Number) map.get("bottom")).doubleValue())));
        }
        return rects;
    }
}
