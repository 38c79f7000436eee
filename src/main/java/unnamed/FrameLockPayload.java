package unnamed;

import android.graphics.RectF;

import java.util.List;

/**
 * One frame pushed by a WebView's page agent (AppHelper.parseFrameLockPayload), with the JSON key
 * of each value: the WebView's identity hash, the push sequence ("seq"), the sequence before it
 * when sent ("de", null when absent), the rects to occlude ("r"), the protocol version ("v"),
 * whether game poster shadows are suppressed ("gs"), the page's invalidation reason ("why",
 * "NONE" when current), the agent's token ("tok", null when absent), the scroll slack ("sjx",
 * "sjy", at least 0), the page scroll ("sx", "sy"), the page scale ("k"), the visual viewport
 * ("vs", "vt", "vl"), the uptime (ms) at which it arrived, the rects whose place is uncertain
 * ("u"), whether the whole viewport is to be covered ("full") and whether the frame needs proof
 * of being drawn ("hp").
 */
public final class FrameLockPayload {
    public final int webViewId;
    public final int seq;
    public final Integer lastSequence;
    public final List<RectF> rects;
    public final int version;
    public final boolean shadowSuppressed;
    public final String reason;
    public final String token;
    public final int slackX;
    public final int slackY;
    public final int scrollX;
    public final int scrollY;
    public final float scale;
    public final LayoutState.Viewport viewport;
    public final long arrivedAt;
    public final List<RectF> uncertainRects;
    public final boolean viewportCover;
    public final boolean requiresDrawProof;

    public FrameLockPayload(int webViewId, int seq, Integer lastSequence, List<RectF> rects, int version,
            boolean shadowSuppressed, String reason, String token, int slackX, int slackY, int scrollX, int scrollY,
            float scale, LayoutState.Viewport viewport, long arrivedAt, List<RectF> uncertainRects,
            boolean viewportCover, boolean requiresDrawProof) {
        this.webViewId = webViewId;
        this.seq = seq;
        this.lastSequence = lastSequence;
        this.rects = rects;
        this.version = version;
        this.shadowSuppressed = shadowSuppressed;
        this.reason = reason;
        this.token = token;
        this.slackX = slackX;
        this.slackY = slackY;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
        this.scale = scale;
        this.viewport = viewport;
        this.arrivedAt = arrivedAt;
        this.uncertainRects = uncertainRects;
        this.viewportCover = viewportCover;
        this.requiresDrawProof = requiresDrawProof;
    }

    /** The layout this frame pushes, as PageLayoutCache keeps it. */
    public final LayoutState toLayoutState() {
        return new LayoutState(webViewId, seq, lastSequence, rects, uncertainRects, viewportCover, reason, viewport,
                scrollX, scrollY, 0L, 0L, true, java.util.Collections.emptyList(), java.util.Collections.emptyList(),
                false, 0, true, scale);
    }
}
