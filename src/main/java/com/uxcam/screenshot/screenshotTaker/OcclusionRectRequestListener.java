package com.uxcam.screenshot.screenshotTaker;

/**
 * Asks the cross-platform side for the occlusion rects of the current frame; the answer goes to
 * the callback.
 */
public interface OcclusionRectRequestListener {
    void requestOcclusionRects(OcclusionReadyCallback callback);
}
