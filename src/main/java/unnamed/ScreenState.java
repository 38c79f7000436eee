package unnamed;

import java.util.List;

/**
 * A screen as the transition tracker holds it: the video context id, the screen, its fragment
 * views, the time (elapsedRealtimeNanos) from which it is valid and from which it is stable, and
 * the lifecycle epoch. stableFromNs is null while the screen is still transitioning.
 */
public final class ScreenState {
    public final long contextId;
    public final ScreenInfo screenInfo;
    public final List fragments;
    public final long validFromNs;
    public final Long stableFromNs;
    public final long epoch;

    public ScreenState(long contextId, ScreenInfo screenInfo, List fragments, long validFromNs, Long stableFromNs, long epoch) {
        this.contextId = contextId;
        this.screenInfo = screenInfo;
        this.fragments = fragments;
        this.validFromNs = validFromNs;
        this.stableFromNs = stableFromNs;
        this.epoch = epoch;
    }

    @Override
    public String toString() {
        return "ScreenState(contextId=" + contextId + ", screenInfo=" + screenInfo + ", fragments=" + fragments + ", validFromNs=" + validFromNs + ", stableFromNs=" + stableFromNs + ", epoch=" + epoch + ")";
    }
}
