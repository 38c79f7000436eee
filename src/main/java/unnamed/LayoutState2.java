/*
 * Holds one shared crop layout, created on first use, whose offsets, crop width and height are
 * replaced on each update from FileUtils.computeCrop.
 */
package unnamed;

import android.graphics.Rect;

public final class LayoutState2 {
    public static LayoutState2 instance;

    public int offsetX;
    public int offsetY;
    public int cropWidth;
    public boolean ready;
    public int baseWidth;
    public int height;

    public static LayoutState2 getInstance() {
        if (instance == null) {
            instance = new LayoutState2();
            instance.ready = false;
            instance.offsetX = 0;
            instance.offsetY = 0;
            instance.cropWidth = 0;
            instance.baseWidth = -1;
        }
        return instance;
    }

    public final void update(Rect rect, int maxWidth) {
        CropResult config = FileUtils.computeCrop(AppContextHolder.context, rect, maxWidth);
        offsetX = config.offsetX;
        offsetY = config.offsetY;
        cropWidth = config.cropWidth;
        height = config.height;
        // -1 marks baseWidth as unset, so only the first update after creation records it; later
        // updates keep that value even when the crop changes.
        if (baseWidth == -1) {
            baseWidth = config.baseWidth;
        }
    }

    public final int getCropWidth() {
        return cropWidth;
    }

}
