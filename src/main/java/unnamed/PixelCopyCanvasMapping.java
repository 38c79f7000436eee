package unnamed;

import android.graphics.RectF;

/**
 * Maps screen rects into the output canvas of a PixelCopy capture: the window origin is
 * subtracted, then each axis is scaled from window size to canvas size.
 */
public final class PixelCopyCanvasMapping {
    public final float scaleX;
    public final float scaleY;
    public final float offsetX;
    public final float offsetY;
    public final float canvasWidth;
    public final float canvasHeight;

    public PixelCopyCanvasMapping(float scaleX, float scaleY, float offsetX, float offsetY, float canvasWidth, float canvasHeight) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
    }

    /** Example: window at (0, 100) with scale 0.5 maps (10, 120, 30, 140) to (5, 10, 15, 20). */
    public final RectF mapRect(RectF rect) {
        return new RectF((rect.left - offsetX) * scaleX, (rect.top - offsetY) * scaleY,
                (rect.right - offsetX) * scaleX, (rect.bottom - offsetY) * scaleY);
    }
}
