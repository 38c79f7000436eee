/*
 * Delivers the requested rects, or a reason when none exist.
 */
package com.uxcam.screenshot.screenshotTaker;

import android.graphics.Rect;

import java.util.List;

public interface TimedOcclusionRectsCallback {
  void onRectsReady(List<Rect> rects);
  void onRectsUnavailable(String reason);
}
