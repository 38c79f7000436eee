/*
 * Adapts a platform-channel reply into an occlusion-rects callback. Success parses the result into
 * rects, a parse failure or channel error reports unavailability with a reason code, and
 * notImplemented reports an empty list.
 */
package unnamed;

import com.uxcam.screenshot.screenshotTaker.TimedOcclusionRectsCallback;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collections;

public final class OcclusionRectsResult2 implements MethodChannel.Result {
  public final TimedOcclusionRectsCallback callback;

  public OcclusionRectsResult2(TimedOcclusionRectsCallback timedOcclusionRectsCallback) {
    this.callback = timedOcclusionRectsCallback;
  }

  @Override
  public final void error(String errorCode, String errorMessage, Object errorDetails) {
    StringBuilder sb = new StringBuilder();
    // For example, error code "timeout" is reported as "error_timeout".
    sb.append("error_");
    sb.append(errorCode);
    this.callback.onRectsUnavailable(sb.toString());
  }

  @Override
  public final void notImplemented() {
    this.callback.onRectsReady(Collections.EMPTY_LIST);
  }

  @Override
  public final void success(Object result) {
    ArrayList rects;
    try {
      // Any exception while parsing becomes a "malformed_" reason with its simple class name, such
      // as malformed_ClassCastException. In that case onRectsReady is not called.
      rects = OcclusionHost.parseRects(result);
    } catch (Exception exception) {
      StringBuilder sb = new StringBuilder();
      sb.append("malformed_");
      sb.append(exception.getClass().getSimpleName());
      this.callback.onRectsUnavailable(sb.toString());
      return;
    }
    this.callback.onRectsReady(rects);
  }
}
