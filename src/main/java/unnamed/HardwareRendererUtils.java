/*
 * Static single-call wrappers over hardware rendering APIs: wrapping a HardwareBuffer as a Bitmap,
 * setting up and submitting frame requests, creating a renderer and an ImageReader, plus two empty
 * hooks.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.HardwareRenderer;
import android.hardware.HardwareBuffer;
import android.media.ImageReader;

public abstract class HardwareRendererUtils {
    public static Bitmap wrapBuffer(HardwareBuffer hb) {
        // A null color space makes Bitmap.wrapHardwareBuffer treat the buffer as sRGB.
        return Bitmap.wrapHardwareBuffer(hb, null);
    }

    public static HardwareRenderer.FrameRenderRequest waitForPresent(HardwareRenderer.FrameRenderRequest req) {
        // Makes syncAndDraw wait until the frame is presented, not only queued.
        return req.setWaitForPresent(true);
    }

    public static HardwareRenderer createRenderer() {
        return new HardwareRenderer();
    }

    public static ImageReader createImageReader(int maxWidth, int maxHeight) {
        // With maxImages 1 the reader holds one image at a time, so each acquired image must be
        // closed before the next.
        return ImageReader.newInstance(maxWidth, maxHeight, 1, 1, 768L);
    }

    public static void noOpFrame() {
    }

    public static void drawFrame(HardwareRenderer.FrameRenderRequest req) {
        req.syncAndDraw();
    }

    public static void noOpTrim() {
    }
}
