package unnamed;

import com.uxcam.screenshot.model.ViewOcclusionStyle;

/**
 * How one registered view is occluded: whether it is hidden, and in which style.
 */
public final class OcclusionSettings {
    public boolean occlude;
    public ViewOcclusionStyle style;

    public OcclusionSettings() {
        this(true, ViewOcclusionStyle.DEFAULT);
    }

    public OcclusionSettings(boolean occlude, ViewOcclusionStyle style) {
        this.occlude = occlude;
        this.style = style;
    }
}
