package unnamed;

import kotlin.jvm.functions.Function0;
import com.uxcam.screenshot.screenshotTaker.TimedOcclusionRectsCallback;

import java.util.HashMap;

/**
 * Either requests occlusion rects over the method channel (kind 0) or runs a
 * callback if the controller's generation still matches (any other kind).
 */
public final class OcclusionTask implements Runnable {
    public final int kind;
    public final Object target;
    public final long stamp;
    public final Object callback;

    public OcclusionTask(Object target, long stamp, Object callback, int kind) {
        this.kind = kind;       this.target = target;
        this.stamp = stamp;     this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                OcclusionHost plugin = (OcclusionHost) this.target;
                long sinceMs = this.stamp;
                TimedOcclusionRectsCallback rectsCallback = (TimedOcclusionRectsCallback) this.callback;
                // The request carries the stamp under the single key sinceMs. The reply is routed
                // to rectsCallback through OcclusionRectsResult2.
                HashMap map = new HashMap<>();
                map.put("sinceMs", sinceMs);
                plugin.channel.invokeMethod("requestOcclusionRects", map, new OcclusionRectsResult2(rectsCallback));
                return;
            }
            default: {
                MediaPlaybackController controller = (MediaPlaybackController) this.target;
                long generation = this.stamp;
                Function0 action = (Function0) this.callback;
                boolean current;
                // Only the generation read holds the controller's lock. The action runs outside
                // it, so the generation may change between the check and the call.
                synchronized (controller.lock) {
                    current = controller.sequence == generation;
                }
                // A task whose generation no longer matches is dropped without notice.
                if (current) {
                    action.invoke();
                }
                return;
            }
        }
    }
}
