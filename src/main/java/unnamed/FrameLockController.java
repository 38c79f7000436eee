package unnamed;

import android.os.SystemClock;

/**
 * Gives the occlusion renderer the WebView layout pushes kept in the WebView frame store (see
 * ReferenceDispatcher kinds 2 and 3: the newest push of a WebView, and how many pushes it has).
 * Pushes with a sequence below minSequence count as not found.
 */
public final class FrameLockController {
    public final CaptureHelper metrics;
    public final TimeProvider clock;
    public final StoreProvider storeProvider;
    public volatile long minSequence;

    public FrameLockController(CaptureHelper metrics) {
        this.metrics = metrics;
        this.clock = () -> SystemClock.uptimeMillis();
        this.storeProvider = () -> RideOfferUtil.getInstance().getWebViewCache();
    }

    /** A copy of the WebView layout pushes the frame store holds now, by WebView id. */
    public Object snapshotRects() {
        return ((FrameStore) this.storeProvider.invoke()).getCache();
    }
}
