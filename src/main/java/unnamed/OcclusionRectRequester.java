/*
 * Answers the screenshot library's request for occlusion rectangles by posting the work to the
 * host's Handler, so it runs on that handler's thread and the request call returns without waiting
 * for it.
 */
package unnamed;

import com.uxcam.screenshot.screenshotTaker.OcclusionReadyCallback;
import com.uxcam.screenshot.screenshotTaker.OcclusionRectRequestListener;

public final class OcclusionRectRequester implements OcclusionRectRequestListener {
    public final OcclusionHost host;

    public OcclusionRectRequester(OcclusionHost occlusionHost) {
        this.host = occlusionHost;
    }

    @Override // com.uxcam.screenshot.screenshotTaker.OcclusionRectRequestListener
    public final void requestOcclusionRects(OcclusionReadyCallback occlusionReadyCallback) {
        this.host.handler.post(new DispatchRunnable2(21, this, occlusionReadyCallback));
    }
}
