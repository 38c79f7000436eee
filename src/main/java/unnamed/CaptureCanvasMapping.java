/*
 * Maps rectangles from a source region into a capture canvas of fixed size. The constructor
 * derives per-axis scales once from the source size, canvas size and captureScale, and mapRect
 * applies them to any rectangle. Equality and hashing cover only the four inputs, since both
 * scales follow from them.
 */
package unnamed;

import android.graphics.RectF;

public final class CaptureCanvasMapping {
    public final RectF sourceRect;
    public final float canvasWidth;
    public final float canvasHeight;
    public final float captureScale;
    public final float scaleX;
    public final float scaleY;

    public CaptureCanvasMapping(final RectF sourceRect, final float canvasWidth, final float canvasHeight, final float captureScale) {
        super();
        this.sourceRect = sourceRect;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        this.captureScale = captureScale;
        // A zero or negative source width falls back to a factor of 1 so the division never runs
        // on it; example: width 200, canvas 400, captureScale 0.5 gives scaleX 0.5 × 2 = 1.
        float width;
        if (sourceRect.width() > 0.0f) {
            width = canvasWidth / sourceRect.width();
        } else {
            width = 1.0f;
        }
        this.scaleX = captureScale * width;
        float scaleY;
        if (sourceRect.height() > 0.0f) {
            scaleY = canvasHeight / sourceRect.height();
        } else {
            scaleY = 1.0f;
        }
        this.scaleY = captureScale * scaleY;
    }

    public final RectF mapRect(final RectF rectF) {
        // Coordinates are shifted so the source's left and top become 0, then scaled; with scaleX
        // 1 and scaleY 1.5, a rect (50, 20, 150, 80) in a source at (0, 0) becomes (50, 30, 150,
        // 120).
        final float n = (rectF.left - this.sourceRect.left) * this.scaleX;
        final float n2 = (rectF.top - this.sourceRect.top) * this.scaleY;
        final float n3 = (rectF.right - this.sourceRect.left) * this.scaleX;
        final float n4 = (rectF.bottom - this.sourceRect.top) * this.scaleY;
        // Each edge goes through RangeUtils.clamp with 0 and the canvas extent.
        final float clamp = RangeUtils.clamp(n, 0.0f, this.canvasWidth);
        final float clamp2 = RangeUtils.clamp(n2, 0.0f, this.canvasHeight);
        final float clamp3 = RangeUtils.clamp(n3, 0.0f, this.canvasWidth);
        final float clamp4 = RangeUtils.clamp(n4, 0.0f, this.canvasHeight);
        float n5;
        // Right and bottom are raised to at least left and top, so the returned rect is never
        // inverted.
        if (clamp3 < clamp) {
            n5 = clamp;
        }
        else {
            n5 = clamp3;
        }
        float n6;
        if (clamp4 < clamp2) {
            n6 = clamp2;
        }
        else {
            n6 = clamp4;
        }
        return new RectF(clamp, clamp2, n5, n6);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CaptureCanvasMapping)) {
            return false;
        }
        final CaptureCanvasMapping captureCanvasMapping = (CaptureCanvasMapping)o;
        // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0.
        return Checks.equal(this.sourceRect, captureCanvasMapping.sourceRect) && Float.compare(this.canvasWidth, captureCanvasMapping.canvasWidth) == 0 && Float.compare(this.canvasHeight, captureCanvasMapping.canvasHeight) == 0 && Float.compare(this.captureScale, captureCanvasMapping.captureScale) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.captureScale) + SdkHelpers.hashFloat(this.canvasHeight, SdkHelpers.hashFloat(this.canvasWidth, this.sourceRect.hashCode() * 31));
    }

    @Override
    public final String toString() {
        return "CaptureCanvasMapping(sourceRect=" + this.sourceRect + ", canvasWidth=" + this.canvasWidth + ", canvasHeight=" + this.canvasHeight + ", captureScale=" + this.captureScale + ")";
    }
}
