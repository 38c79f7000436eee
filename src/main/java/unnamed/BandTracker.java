package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the last scroll position seen for each capture band (by band id), as the frame snapshots
 * and the web view sampler report them.
 */
public final class BandTracker {
    /** Band id to {scrollX, scrollY}. */
    public final ConcurrentHashMap<Integer, int[]> positions = new ConcurrentHashMap<>();

    public void track(int bandId, int scrollX, int scrollY) {
        this.positions.put(bandId, new int[]{scrollX, scrollY});
    }
}
