/*
 * Pairs a Rect with a blockGestures flag and a ViewOcclusionStyle as a value type; equality,
 * hashing and toString cover all three fields.
 */
package unnamed;

import android.graphics.Rect;

import com.uxcam.screenshot.model.ViewOcclusionStyle;

public final class TransitionOcclusionRect {
    public final Rect rect;
    public final boolean blockGestures;
    public final ViewOcclusionStyle style;

    public TransitionOcclusionRect(final Rect rect, final boolean blockGestures, final ViewOcclusionStyle style) {
        // equals and hashCode call methods on rect, so rect must be non-null for them; style goes
        // through Checks.checkNotNull.
        Checks.checkNotNull(style, "style");
        this.rect = rect;
        this.blockGestures = blockGestures;
        this.style = style;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof TransitionOcclusionRect) {
            final TransitionOcclusionRect that = (TransitionOcclusionRect) other;
            // Rect.equals compares the four edges; style is matched by reference.
            return this.rect.equals(that.rect) && this.blockGestures == that.blockGestures && this.style == that.style;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // rect hash × 31, then BooleanHash folds in blockGestures, then the style's hash is added.
        final int result = this.rect.hashCode() * 31;
        final int result2 = BooleanHash.hashBoolean(result, this.blockGestures);
        return this.style.hashCode() + result2;
    }

    @Override
    public final String toString() {
        return "TransitionOcclusionRect(rect=" + this.rect + ", blockGestures=" + this.blockGestures + ", style=" + this.style + ")";
    }
}
