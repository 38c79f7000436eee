package unnamed;

import android.graphics.RectF;

import com.uxcam.screenshot.model.ViewOcclusionStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Screenshot state shared between the occlusion code and the renderer: the rects to paint over
 * on the next frame, and the blur radius (dp) set for them, null for the configured default; and
 * the occlusion style of sensitive views. The config sets the radius as blurRadius.
 */
public class ScreenshotStateHolder {
    public final List<RectF> occludedRects = new ArrayList<>();
    public Integer blurRadiusDp;
    public ViewOcclusionStyle occlusionStyle;

    public Integer getBlurRadius() {
        return blurRadiusDp;
    }

    public void setBlurRadius(Integer blurRadius) {
        this.blurRadiusDp = blurRadius;
    }
}
