package unnamed;

import java.util.Map;

/**
 * How many captures were missed during a recording, in total and by reason.
 */
public final class CaptureSummary {
    public final int missedCount;
    public final Map<Object, Integer> missedByReason;

    public CaptureSummary(int missedCount, Map<Object, Integer> missedByReason) {
        this.missedCount = missedCount;
        this.missedByReason = missedByReason;
    }

    @Override
    public String toString() {
        return "CaptureSummary(missedCount=" + this.missedCount + ", missedByReason=" + this.missedByReason + ")";
    }
}
