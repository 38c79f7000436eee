package unnamed;

import java.util.List;

/**
 * The DOM bands found for one captured frame (FrameLockManager.buildSnapshot): the frame id, the
 * registry snapshot, the bands to occlude (null when rejected or none), when the bands were
 * captured and stored, the age limit and the time of the lookup, the capture time asked for, why
 * the bands were rejected (null when not), whether they are stale, and flags.
 */
public final class ResolvedFrame {
    public final int frameId;
    public final DomSnapshot dom;
    public final List bands;
    public final Long bandsCapturedAtMs;
    public final Long storedAtMs;
    public final long maxAgeMs;
    public final long resolvedAtMs;
    public final Long expectedCapturedAtMs;
    public final String rejectReason;
    public final boolean stale;
    public final int flags;

    public ResolvedFrame(int frameId, DomSnapshot dom, List bands, Long bandsCapturedAtMs, Long storedAtMs, long maxAgeMs,
            long resolvedAtMs, Long expectedCapturedAtMs, String rejectReason, boolean stale, int flags) {
        this.frameId = frameId;
        this.dom = dom;
        this.bands = bands;
        this.bandsCapturedAtMs = bandsCapturedAtMs;
        this.storedAtMs = storedAtMs;
        this.maxAgeMs = maxAgeMs;
        this.resolvedAtMs = resolvedAtMs;
        this.expectedCapturedAtMs = expectedCapturedAtMs;
        this.rejectReason = rejectReason;
        this.stale = stale;
        this.flags = flags;
    }
}
