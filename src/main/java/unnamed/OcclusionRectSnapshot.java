/*
 * Immutable record of one view's occlusion rectangles, source, class name, stretch windows and
 * style, with value-based equality.
 */
package unnamed;

import android.graphics.RectF;

import com.uxcam.screenshot.model.ViewOcclusionStyle;

import java.util.List;

public final class OcclusionRectSnapshot {
    public final int viewId;
    public final RectF windowRect;
    public final RectF screenRect;
    public final CaptureSource source;
    public final String viewClassName;
    public final List stretchWindows;
    public final ViewOcclusionStyle style;

    public OcclusionRectSnapshot(int viewId,
                                 RectF windowRect,
                                 RectF screenRect,
                                 CaptureSource source,
                                 String viewClassName,
                                 List stretchWindows,
                                 ViewOcclusionStyle style) {
        // Only stretchWindows and style are null-checked; the other reference fields may be null.
        Preconditions.checkNotNull(stretchWindows, "stretchWindows");
        Preconditions.checkNotNull(style, "style");
        this.viewId = viewId;
        this.windowRect = windowRect;
        this.screenRect = screenRect;
        this.source = source;
        this.viewClassName = viewClassName;
        this.stretchWindows = stretchWindows;
        this.style = style;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof OcclusionRectSnapshot)) return false;
        OcclusionRectSnapshot that = (OcclusionRectSnapshot) other;
        // Rects, class name and stretch windows are compared through Preconditions.equal, while
        // source and style must be the same instance.
        return this.viewId == that.viewId &&
                Preconditions.equal(this.windowRect, that.windowRect) &&
                Preconditions.equal(this.screenRect, that.screenRect) &&
                this.source == that.source &&
                Preconditions.equal(this.viewClassName, that.viewClassName) &&
                Preconditions.equal(this.stretchWindows, that.stretchWindows) &&
                this.style == that.style;
    }

    @Override
    public int hashCode() {
        // Fields are folded in the same order as equals, multiplying by 31 at each step; any field
        // added to equals must also be added here so equal snapshots keep equal hashes.
        int result = Integer.hashCode(this.viewId) * 31;
        result = (this.windowRect.hashCode() + result) * 31;
        result = (this.screenRect.hashCode() + result) * 31;
        result = DataClassSupport.addNullableHash((this.source.hashCode() + result) * 31, 31, this.viewClassName);
        result = RideOfferUtil.combineHash(result, this.stretchWindows);
        return this.style.hashCode() + result;
    }

    @Override
    public String toString() {
        return "OcclusionRectSnapshot(viewId=" + this.viewId + ", windowRect=" + this.windowRect +
                ", screenRect=" + this.screenRect + ", source=" + this.source +
                ", viewClassName=" + this.viewClassName + ", stretchWindows=" + this.stretchWindows +
                ", style=" + this.style + ")";
    }
}
