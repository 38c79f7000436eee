package unnamed;

/**
 * Result of comparing scroll offsets with those recorded for an occlusion frame: the frame to use (moved with the scroll
 * when that was possible), the largest region shift, and whether that shift went over the allowed limit.
 */
public final class ShiftCheck {
    public final OcclusionFrame frame;
    public final float shift;
    public final boolean exceeded;

    public ShiftCheck(OcclusionFrame frame, float shift, boolean exceeded) {
        this.frame = frame;
        this.shift = shift;
        this.exceeded = exceeded;
    }
}
