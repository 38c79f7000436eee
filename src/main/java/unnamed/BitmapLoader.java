package unnamed;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The publisher of a recording pipeline, which turns captures into frames. It keeps count of the
 * captures that gave no frame, in total and by reason, which a recording that ended without a
 * video reports. A new session sequence moves it to that sequence and clears its in-flight state.
 */
public final class BitmapLoader {
    public final RescaleHelper frameChannel;
    public final ConfigState2 sessionStore;
    public final EncodingTelemetry telemetry;
    public final FramePipelineConfig config;
    public final SessionSink clock;
    public final AtomicInteger missedCount = new AtomicInteger(0);
    public final ConcurrentHashMap<String, AtomicInteger> missedByReason = new ConcurrentHashMap<>();
    /** The session sequence the frames are emitted for. */
    public final AtomicLong lastEmitted = new AtomicLong(0L);
    public final Set<Object> cancelledKeys = ConcurrentHashMap.newKeySet();
    /** Captures in flight. */
    public final AtomicInteger activeCount = new AtomicInteger(0);
    public final ConcurrentHashMap<Object, Object> pendingJobs = new ConcurrentHashMap<>();

    public BitmapLoader(RescaleHelper frameChannel, ConfigState2 sessionStore, EncodingTelemetry telemetry, FramePipelineConfig config, SessionSink clock) {
        this.frameChannel = frameChannel;
        this.sessionStore = sessionStore;
        this.telemetry = telemetry;
        this.config = config;
        this.clock = clock;
    }

    /**
     * Records that no frame was available on this tick, under its reason, and answers null (no
     * frame).
     */
    public Object recordNoFrame(AbstractContinuation continuation) {
        String reason = this.activeCount.get() > 0 ? "capture_in_progress" : "no_capture";
        int missed = this.missedCount.incrementAndGet();
        this.missedByReason.computeIfAbsent(reason, key -> new AtomicInteger(0)).incrementAndGet();
        // The telemetry gets the number of this miss as its frame id.
        this.telemetry.recordCaptureSkipped(missed, reason);
        return null;
    }
}
