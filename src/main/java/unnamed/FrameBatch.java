package unnamed;

import java.util.List;

/**
 * The current DOM frame of a WebView and its pending frames, each with one reference taken for
 * the holder, who must release them.
 */
public final class FrameBatch {
    public final CachedFrame current;
    public final List<CachedFrame> pending;

    public FrameBatch(CachedFrame current, List<CachedFrame> pending) {
        this.current = current;
        this.pending = pending;
    }
}
