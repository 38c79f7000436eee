/*
 * Turns a platform-channel reply into SceneFrameCallback calls. An error coded UNSUPPORTED, or
 * notImplemented, reports onUnsupported; any other error reports onFailed with an error_ prefix. A
 * successful reply must be a map that is not marked stale and has a rects list. Frame bytes are
 * optional. Any exception while reading the reply reports onFailed with malformed_ followed by the
 * exception's simple class name.
 */
package unnamed;

import com.uxcam.screenshot.screenshotTaker.SceneFrameCallback;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SceneFrameResultHandler implements MethodChannel.Result {
   public final SceneFrameCallback callback;

   public SceneFrameResultHandler(OcclusionHost host, SceneFrameCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void error(String errorCode, String errorMessage, Object errorDetails) {
      boolean unsupported = "UNSUPPORTED".equals(errorCode);
      SceneFrameCallback callback = this.callback;
      if (unsupported) {
         callback.onUnsupported();
         return;
      }
      callback.onFailed("error_" + errorCode);
   }

   @Override
   public final void notImplemented() {
      this.callback.onUnsupported();
   }

   @Override
   public final void success(Object result) {
      SceneFrameCallback callback = this.callback;
      try {
         if (!(result instanceof Map)) {
            callback.onFailed("not_a_map");
            return;
         }

         if (Boolean.TRUE.equals(((Map) result).get("stale"))) {
            callback.onFailed("stale");
            return;
         }

         Map map = (Map) result;
         Object rects = map.get("rects");
         if (!(rects instanceof List)) {
            callback.onFailed("no_rects");
            return;
         }

         ArrayList rectList = OcclusionHost.parseRects(rects);
         Object bytes = map.get("bytes");
         if (!(bytes instanceof byte[])) {
            // Without a byte array, the parsed rects are still delivered, with null bytes and zero
            // sizes.
            callback.onSceneFrame(null, 0, 0, 0, 0, rectList);
            return;
         }

         // A missing or non-numeric size throws here and is reported through the catch, for
         // example as malformed_NullPointerException. The stride passed below is pixelWidth * 4,
         // so 1080 pixels give 4320 bytes per row.
         int pixelWidth = ((Number) map.get("pixelWidth")).intValue();
         int pixelHeight = ((Number) map.get("pixelHeight")).intValue();
         // The bytes are RGBA rows of pixelWidth pixels, unrotated.
         callback.onSceneFrame((byte[]) bytes, pixelWidth, pixelHeight, pixelWidth * 4, 0, rectList);
      } catch (Exception e) {
         callback.onFailed("malformed_".concat(e.getClass().getSimpleName()));
      }
   }
}
