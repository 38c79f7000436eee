package unnamed;

import android.graphics.Rect;

/**
 * How a Flutter scene frame maps onto the screen: the bounds it covers, the offset of its rects,
 * whether it is composed into the whole scene (the frame matches the content bounds), and the
 * sampling factor by which its rects are grown.
 */
public final class SceneInfo {
    public final Rect bounds;
    public final int offsetX;
    public final int offsetY;
    public final boolean redactionRidesScene;
    public final int samplingFactor;

    public SceneInfo(Rect bounds, int offsetX, int offsetY, boolean redactionRidesScene, int samplingFactor) {
        this.bounds = bounds;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.redactionRidesScene = redactionRidesScene;
        this.samplingFactor = samplingFactor;
    }
}
