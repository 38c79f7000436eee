package unnamed;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Screenshot state shared between the occlusion code and the renderer: the rects to paint over
 * on the next frame, and the blur radius (dp) set for them, null for the configured default.
 */
public class ScreenshotStateHolder {
    public final List<RectF> occludedRects = new ArrayList<>();
    public Integer blurRadiusDp;
}
