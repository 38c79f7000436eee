package unnamed;

import android.graphics.Rect;

/**
 * How one window root is to be copied: the copy source (null when there is none), the rectangle
 * to copy, the view's width and height, and the draw pass made for it (null when none was made).
 */
public final class BackgroundRenderResult {
    public final CopySource frameSource;
    public final Rect rect;
    public final int width;
    public final int height;
    public final DrawPass drawPass;

    public BackgroundRenderResult(CopySource frameSource, Rect rect, int width, int height, DrawPass drawPass) {
        this.frameSource = frameSource;
        this.rect = rect;
        this.width = width;
        this.height = height;
        this.drawPass = drawPass;
    }
}
