package com.uxcam.screenshot.screenshotTaker;

import android.graphics.Rect;

import java.util.List;

/**
 * Result sink for a scene-frame request. Rows are rowStride bytes apart, which is given separately
 * from width, so step through rows by rowStride.
 */
public interface SceneFrameCallback {
  /**
   * Provides a snapshot of the requested scene.
   *
   * @param imageBytes scene bytes in the format given by {@code format}.
   * @param width      snapshot width in pixels.
   * @param height     snapshot height in pixels.
   * @param rowStride  bytes per scene row.
   * @param format     image format of {@code imageBytes}.
   * @param rects      occlusion rectangles associated with this snapshot.
   */
  void onSceneFrame(byte[] imageBytes,
                    int width,
                    int height,
                    int rowStride,
                    int format,
                    List<Rect> rects);

  /** Called when the frame could not be provided. */
  void onFailed(String reason);

  /** Called when scene frames are not supported. */
  void onUnsupported();
}
