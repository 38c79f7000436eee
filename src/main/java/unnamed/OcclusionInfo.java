package unnamed;

/**
 * The occlusion recorded with a screen entry: blur with its radius, or an overlay with its
 * colour, and whether gestures on the screen are dropped too.
 */
public final class OcclusionInfo {
    public final OcclusionKind kind;
    public final int blurRadius;
    public final int color;
    public final boolean withoutGesture;

    public OcclusionInfo(OcclusionKind kind, int blurRadius, int color, boolean withoutGesture) {
        Preconditions.checkNotNullParameter(kind, "kind");
        this.kind = kind;
        this.blurRadius = blurRadius;
        this.color = color;
        this.withoutGesture = withoutGesture;
    }

    /** Mask bit 2 leaves blurRadius at 0, bit 4 leaves color at 0 and bit 8 withoutGesture false. */
    public OcclusionInfo(OcclusionKind kind, int blurRadius, int color, boolean withoutGesture, int mask) {
        this(kind, (mask & 2) != 0 ? 0 : blurRadius, (mask & 4) != 0 ? 0 : color, (mask & 8) == 0 && withoutGesture);
    }
}
