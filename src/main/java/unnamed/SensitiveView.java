package unnamed;

import android.view.View;

import com.uxcam.screenshot.model.ViewOcclusionStyle;

/**
 * A view to occlude under one root, as the sensitive-view registry reports it: the view, whether
 * the app registered it or it was found automatically, whether gestures on it are not tracked,
 * and the occlusion style.
 */
public final class SensitiveView {
    public final View view;
    public final CaptureSource source;
    public final boolean stopTrackingGestures;
    public final ViewOcclusionStyle style;

    public SensitiveView(View view, CaptureSource source, boolean stopTrackingGestures, ViewOcclusionStyle style) {
        this.view = view;
        this.source = source;
        this.stopTrackingGestures = stopTrackingGestures;
        this.style = style;
    }
}
