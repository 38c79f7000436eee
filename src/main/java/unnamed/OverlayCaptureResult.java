package unnamed;

import java.util.List;

/**
 * Outcome of drawing the overlay windows onto a frame: whether every overlay was handled, the
 * reason when not, and the occlusion roots measured for the overlays as they were drawn.
 */
public final class OverlayCaptureResult {
    public final boolean success;
    public final String failureReason;
    public final List<OcclusionRootSnapshot> frameAlignedOcclusionRoots;

    public OverlayCaptureResult(boolean success, String failureReason, List<OcclusionRootSnapshot> frameAlignedOcclusionRoots) {
        this.success = success;
        this.failureReason = failureReason;
        this.frameAlignedOcclusionRoots = frameAlignedOcclusionRoots;
    }
}
