package unnamed;

import java.util.Map;

/**
 * What the pre-draw hook (PreDrawCaptureListener) took before the window copy: the WebView DOM
 * snapshot (null: none), the scroll offsets of the windows at timestamp (uptime ms), their scroll
 * chains, and the job collecting the capture's background list (null: none was launched).
 * FrameSyncTask and OverlayCaptureCoroutine compare the offsets with those read later.
 */
public final class MemoryBlock {
    public final DomSnapshot snapshot;
    public final Map offsets;
    public final long timestamp;
    public final Map scrollChains;
    public final SuspendingSource job;

    public MemoryBlock(DomSnapshot snapshot, Map offsets, long timestamp, Map scrollChains, SuspendingSource job) {
        this.snapshot = snapshot;
        this.offsets = offsets;
        this.timestamp = timestamp;
        this.scrollChains = scrollChains;
        this.job = job;
    }
}
