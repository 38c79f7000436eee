/*
 * Immutable record of one rectangle from a WebView document traced through its stages onto the
 * screen. It holds the document rectangle, the translated, projected and clipped screen
 * rectangles, and a stretched flag. Equality and hashing cover all five fields.
 */
package unnamed;

import android.graphics.RectF;

public final class WebViewProjectedRect {

    public final RectF documentRect;
    public final RectF translatedScreenRect;
    public final RectF projectedScreenRect;
    /**
     * The only rectangle treated as optional: hashCode maps a null value here to 0.
     */
    public final RectF clippedScreenRect;
    public final boolean stretched;

    public WebViewProjectedRect(RectF documentRect, RectF translatedScreenRect, RectF projectedScreenRect, RectF clippedScreenRect, boolean stretched) {
        this.documentRect = documentRect;
        this.translatedScreenRect = translatedScreenRect;
        this.projectedScreenRect = projectedScreenRect;
        this.clippedScreenRect = clippedScreenRect;
        this.stretched = stretched;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof WebViewProjectedRect)) return false;
        WebViewProjectedRect that = (WebViewProjectedRect) other;
        if (!Preconditions.areEqual(this.documentRect, that.documentRect)) return false;
        if (!Preconditions.areEqual(this.translatedScreenRect, that.translatedScreenRect)) return false;
        if (!Preconditions.areEqual(this.projectedScreenRect, that.projectedScreenRect)) return false;
        if (!Preconditions.areEqual(this.clippedScreenRect, that.clippedScreenRect)) return false;
        return this.stretched == that.stretched;
    }

    @Override
    public final int hashCode() {
        // documentRect, translatedScreenRect and projectedScreenRect must be non-null, as they are
        // dereferenced directly. RectF is mutable, so changing a held rect after this object is
        // stored in a hashed collection changes its hash.
        int result = documentRect.hashCode();
        result = result * 31 + translatedScreenRect.hashCode();
        result = result * 31 + projectedScreenRect.hashCode();
        result = result * 31 + (clippedScreenRect == null ? 0 : clippedScreenRect.hashCode());
        result = result * 31 + Boolean.hashCode(stretched);
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("WebViewProjectedRect(")
            .append("documentRect=").append(documentRect)
            .append(", translatedScreenRect=").append(translatedScreenRect)
            .append(", projectedScreenRect=").append(projectedScreenRect)
            .append(", clippedScreenRect=").append(clippedScreenRect)
            .append(", stretched=").append(stretched);
        sb.append(')');
        return sb.toString();
    }
}
