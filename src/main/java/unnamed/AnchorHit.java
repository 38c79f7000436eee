package unnamed;

import android.graphics.RectF;

import java.util.Set;

/** The anchors that SdkHelpers.detectAnchors found, with the capture bounds and scale. */
public final class AnchorHit {
    public final RectF bounds;
    public final Set<Anchor> anchors;
    public final float scale;

    public AnchorHit(RectF bounds, Set<Anchor> anchors, float scale) {
        this.bounds = bounds;
        this.anchors = anchors;
        this.scale = scale;
    }

    @Override
    public String toString() {
        return "AnchorHit(bounds=" + this.bounds + ", anchors=" + this.anchors + ", scale=" + this.scale + ')';
    }
}
