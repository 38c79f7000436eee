package unnamed;

/**
 * Occlusion kind that covers the screen with one color.
 */
public final class OverlayKind implements Typed {
    public final OcclusionType type = OcclusionType.OVERLAY;
    public final int color;
    public final boolean gestures;

    public OverlayKind(int color, boolean gestures) {
        this.color = color;
        this.gestures = gestures;
    }

    @Override
    public final OcclusionType getType() {
        return this.type;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof OverlayKind && ((OverlayKind) obj).color == this.color
                && ((OverlayKind) obj).gestures == this.gestures);
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.gestures) + Integer.hashCode(this.color) * 31;
    }

    @Override
    public final String toString() {
        return "Overlay(color=" + this.color + ", gestures=" + this.gestures + ")";
    }
}
