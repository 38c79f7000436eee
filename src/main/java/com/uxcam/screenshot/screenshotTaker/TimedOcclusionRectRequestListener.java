/*
 * Asks for occlusion rects for a target time through a callback.
 */
package com.uxcam.screenshot.screenshotTaker;

public interface TimedOcclusionRectRequestListener {
  void requestOcclusionRects(long targetTimeMs, TimedOcclusionRectsCallback callback);
}
