package unnamed;

/**
 * Occlusion kind that blurs the screen with a radius in dp.
 */
public final class BlurKind implements Typed {
    public final OcclusionType type = OcclusionType.BLUR;
    public final int radius;
    public final boolean gestures;

    public BlurKind(int radius, boolean gestures) {
        this.radius = radius;
        this.gestures = gestures;
    }

    @Override
    public final OcclusionType getType() {
        return this.type;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof BlurKind && ((BlurKind) obj).radius == this.radius
                && ((BlurKind) obj).gestures == this.gestures);
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.gestures) + Integer.hashCode(this.radius) * 31;
    }

    @Override
    public final String toString() {
        return "Blur(radius=" + this.radius + ", gestures=" + this.gestures + ")";
    }
}
