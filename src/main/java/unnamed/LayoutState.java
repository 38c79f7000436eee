package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The layout a WebView's page agent pushed for one frame: the WebView's id and the push sequence
 * (and the sequence before it), the rects to occlude and the rects whose place is uncertain,
 * whether the whole viewport is uncertain and the viewport state ("NONE" when current), the
 * viewport offset and scale, the agent's scroll, the page scroll and size tokens, visibility, the
 * traces and motions seen, whether a touch is pressed, the frames dropped, whether the page is
 * ready and its zoom level.
 *
 * Kind 0 is the redraw request posted to the main thread by FrameLockManager.requestRedraw: unless
 * a redraw at this sequence or later was already requested, it records the request and invalidates
 * the WebView so that it draws again.
 */
public final class LayoutState implements Runnable {
    public final int kind;

    // Layout push.
    public int webViewId;
    public Integer sequence;
    public Integer lastSequence;
    public List<android.graphics.RectF> rects;
    public List uncertainRects;
    public boolean viewportUncertain;
    public String viewportState;
    public Viewport viewport;
    public int agentScrollX;
    public int agentScrollY;
    public long scroll;
    public long size;
    public boolean visible;
    public List traces;
    public List motions;
    public boolean pressed;
    public int droppedFrames;
    public boolean ready;
    public Float zoomLevel;

    // Kind 0: the redraw request.
    public FrameLockManager manager;
    public PageLayoutCache cache;
    public int seq;

    /** The viewport of a page: its offset on the WebView and its scale. */
    public static final class Viewport {
        public final float x;
        public final float y;
        public final float scale;

        public Viewport(float x, float y, float scale) {
            this.x = x;
            this.y = y;
            this.scale = scale;
        }

        @Override
        public String toString() {
            return "Viewport(x=" + x + ", y=" + y + ", scale=" + scale + ")";
        }
    }

    public LayoutState(int webViewId, Integer sequence, Integer lastSequence, List<android.graphics.RectF> rects, List uncertainRects, boolean viewportUncertain,
            String viewportState, Viewport viewport, int agentScrollX, int agentScrollY, long scroll, long size, boolean visible,
            List traces, List motions, boolean pressed, int droppedFrames, boolean ready, Float zoomLevel) {
        this.kind = 1;
        this.webViewId = webViewId;
        this.sequence = sequence;
        this.lastSequence = lastSequence;
        this.rects = rects;
        this.uncertainRects = uncertainRects;
        this.viewportUncertain = viewportUncertain;
        this.viewportState = viewportState;
        this.viewport = viewport;
        this.agentScrollX = agentScrollX;
        this.agentScrollY = agentScrollY;
        this.scroll = scroll;
        this.size = size;
        this.visible = visible;
        this.traces = traces;
        this.motions = motions;
        this.pressed = pressed;
        this.droppedFrames = droppedFrames;
        this.ready = ready;
        this.zoomLevel = zoomLevel;
    }

    public LayoutState(FrameLockManager manager, PageLayoutCache cache, int wv, int seq, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.cache = cache;
        this.webViewId = wv;
        this.seq = seq;
    }

    /** Whether the layout has anything to occlude, so its use is worth recording. */
    public final boolean shouldRecord() {
        return viewportUncertain || (rects != null && !rects.isEmpty()) || (uncertainRects != null && !uncertainRects.isEmpty());
    }

    @Override
    public void run() {
        if (this.kind != 0) {
            return;
        }
        Integer requested = (Integer) this.cache.requested.get(this.webViewId);
        if (requested != null && requested >= this.seq) {
            return;
        }
        this.cache.requested.put(this.webViewId, this.seq);
        WeakReference<ViewGroup> groupRef = this.manager.lastGroupRef;
        ViewGroup root = groupRef != null ? groupRef.get() : null;
        if (root == null) {
            return;
        }
        ArrayList<View> pending = new ArrayList<>();
        pending.add(root);
        while (!pending.isEmpty()) {
            View view = pending.remove(pending.size() - 1);
            if (view instanceof WebView && System.identityHashCode(view) == this.webViewId) {
                view.invalidate();
                return;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    pending.add(group.getChildAt(i));
                }
            }
        }
    }
}
