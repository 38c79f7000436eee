package unnamed;

import android.graphics.Rect;

/**
 * One web view on screen as the overlay's sampler sees it: its id, its bounds, its scroll offset
 * and its shape (null when not known).
 */
public final class WebViewBand {
    public final int id;
    public final Rect bounds;
    public final int scrollX;
    public final int scrollY;
    public final ScrollableWindow shape;

    public WebViewBand(int id, Rect bounds, int scrollX, int scrollY, ScrollableWindow shape) {
        Preconditions.checkNotNullParameter(bounds, "bounds");
        this.id = id;
        this.bounds = bounds;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
        this.shape = shape;
    }

    @Override
    public String toString() {
        return "WebViewBand(id=" + id + ", bounds=" + bounds + ", scrollX=" + scrollX + ", scrollY=" + scrollY + ", shape=" + shape + ")";
    }
}
