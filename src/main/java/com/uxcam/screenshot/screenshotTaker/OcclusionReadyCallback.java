package com.uxcam.screenshot.screenshotTaker;

import java.util.List;

/**
 * Receives the occlusion rects that the cross-platform side reports for the current frame.
 */
public interface OcclusionReadyCallback {
    void onRectsReady(List rects);
}
