package unnamed;

import com.uxcam.screenshot.screenshotTaker.CrossPlatformDelegate;

/**
 * What a window check saw of a cross-platform view: the delegate's resize state and the window
 * geometry at that time. ResizeChecker compares a later state and geometry against it.
 */
public final class ResizeResult {
    public final CrossPlatformDelegate.ResizeState resizeState;
    public final Geometry geometry;

    public ResizeResult(CrossPlatformDelegate.ResizeState resizeState, Geometry geometry) {
        this.resizeState = resizeState;
        this.geometry = geometry;
    }
}
