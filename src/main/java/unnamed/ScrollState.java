package unnamed;

import java.util.Map;

/** Scroll offsets of every root (by root identity hash, then view identity hash) and the time they were read. */
public final class ScrollState {
    public final Map<Integer, Map<Integer, ScrollNode>> offsets;
    public final long timestamp;

    public ScrollState(Map<Integer, Map<Integer, ScrollNode>> offsets, long timestamp) {
        this.offsets = offsets;
        this.timestamp = timestamp;
    }
}
