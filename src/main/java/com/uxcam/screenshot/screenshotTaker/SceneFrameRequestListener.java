package com.uxcam.screenshot.screenshotTaker;

/**
 * Frames are delivered through the supplied callback rather than returned.
 */
public interface SceneFrameRequestListener {
  /**
   * Requests a scene frame for {@code targetTimeMs}.
   *
   * @param targetTimeMs requested time.
   * @param maxWidth     maximum frame width.
   * @param maxHeight    maximum frame height.
   */
  void requestSceneFrame(long targetTimeMs, int maxWidth, int maxHeight, SceneFrameCallback callback);
}
