package unnamed;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * The rects to occlude in one WebView for one frame: the WebView's identity hash, the covered
 * rects, the document URL, the WebView's scroll when they were measured, the frame time (uptime
 * ms), whether the frame was taken from the cache instead of a fresh measurement, the samples it
 * was chosen from, the rects whose place is uncertain and the part of the viewport to cover
 * whole, if any.
 */
public final class WebViewOcclusionFrame {
    public final int webViewId;
    public final List rects;
    public final String url;
    public final int scrollX;
    public final int scrollY;
    public final long timestampMs;
    public final boolean cached;
    public final List<TimedRectSample> samples;
    public final Object uncertainRects;
    public final RectF viewportCover;

    public WebViewOcclusionFrame(int webViewId, List rects, String url, int scrollX, int scrollY, long timestampMs,
            boolean cached, List<TimedRectSample> samples, Object uncertainRects, RectF viewportCover) {
        this.webViewId = webViewId;
        this.rects = rects;
        this.url = url;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
        this.timestampMs = timestampMs;
        this.cached = cached;
        this.samples = samples;
        this.uncertainRects = uncertainRects;
        this.viewportCover = viewportCover;
    }

    /** A copy of frame, with its own rect list, marked as taken from the cache. */
    public static WebViewOcclusionFrame copyOf(WebViewOcclusionFrame frame) {
        ArrayList<RectF> rects = new ArrayList<>(frame.rects.size());
        for (Object rect : frame.rects) {
            rects.add(new RectF((RectF) rect));
        }
        return new WebViewOcclusionFrame(frame.webViewId, rects, frame.url, frame.scrollX, frame.scrollY,
                frame.timestampMs, true, frame.samples, frame.uncertainRects,
                frame.viewportCover != null ? new RectF(frame.viewportCover) : null);
    }

    @Override
    public String toString() {
        return "WebViewOcclusionFrame(webViewId=" + webViewId + ", rects=" + rects + ", url=" + url + ", scrollX="
                + scrollX + ", scrollY=" + scrollY + ", timestampMs=" + timestampMs + ", cached=" + cached
                + ", uncertainRects=" + uncertainRects + ", viewportCover=" + viewportCover + ")";
    }
}
