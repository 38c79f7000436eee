/*
 * Value object pairing a gesture-blocking flag with an occlusion style, equal when both fields
 * match.
 */
package unnamed;

import com.uxcam.screenshot.model.ViewOcclusionStyle;

public final class OcclusionMeta {
    public final boolean blockGestures;

    public final ViewOcclusionStyle style;

    public OcclusionMeta(boolean blockGestures, ViewOcclusionStyle viewOcclusionStyle) {
        this.blockGestures = blockGestures;
        this.style = viewOcclusionStyle;
    }

    /**
     * Defaults to gestures not blocked and the DEFAULT style.
     */
    public OcclusionMeta() {
        this(false, ViewOcclusionStyle.DEFAULT);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof OcclusionMeta) {
                OcclusionMeta meta = (OcclusionMeta) obj;
                return this.blockGestures == meta.blockGestures && this.style == meta.style;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the same two fields as equals, as 31 times the flag's hash plus the style's hash,
        // so equal objects hash alike.
        return this.style.hashCode() + (Boolean.hashCode(this.blockGestures) * 31);
    }

    @Override
    public final String toString() {
        return "Meta(blockGestures=" + this.blockGestures + ", style=" + this.style + ")";
    }
}
