/*
 * Counts encoding events in atomic counters, so several threads can bump them at once. At session
 * end it logs a summary and reports one telemetry event with the totals. Skipped captures are
 * counted and logged as they happen. recordSessionComplete reads the counters at that moment and
 * derives the session duration and average encode time from them. sessionStartMillis and the
 * backend fields need to be set before the session ends for the report to carry real values.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.atomic.AtomicLong;

public final class EncodingTelemetry
{
    private static final String TAG = "EncodingTelemetry";
    public long sessionStartMillis;
    /**
     * Zero means no backend was recorded, and it is reported as unknown. A fallback of zero is
     * reported as none.
     */
    public int selectedBackend;
    public int fallbackBackend;

    public final AtomicLong frameCount = new AtomicLong(0);
    public final AtomicLong totalEncodeTime = new AtomicLong(0);
    public final AtomicLong failureCount = new AtomicLong(0);
    public final AtomicLong fallbackCount = new AtomicLong(0);
    public final AtomicLong retryCount = new AtomicLong(0);
    public final AtomicLong skippedCount = new AtomicLong(0);

    public final AtomicLong droppedCount = new AtomicLong(0);
    // Capture rounds that found no frame to process.
    public final AtomicLong totalNoFrame = new AtomicLong(0);

    public void recordCaptureSkipped(long frameId, String reason) {
        skippedCount.incrementAndGet();
        Log.d(TAG, "recordCaptureSkipped: frameId=" + frameId + ", reason=" + reason + ", totalSkipped=" + skippedCount.get());
    }

    public void recordSessionComplete(long fileSize, boolean successful)
    {
        // This is wall-clock time since sessionStartMillis. If that field was never set it stays
        // 0, and the duration becomes the whole current epoch time.
        long sessionDuration = System.currentTimeMillis() - sessionStartMillis;
        // Integer division, guarded against zero frames: for example, 1000 ms over 3 frames gives
        // 333, and 0 frames gives 0.
        long avgEncodeTime = frameCount.get() > 0 ? (totalEncodeTime.get() / frameCount.get()) : 0;

        Log.d(TAG, "recordSessionComplete: successful=" + successful + ", fileSize=" + fileSize +
              ", duration=" + sessionDuration + "ms" +
              ", frames=" + frameCount.get() + ", avgEncodeTime=" + avgEncodeTime + "");

        TelemetryEvent event = new TelemetryEvent(0);
        // The event name is expected to carry a #event# placeholder. If it is absent, replace
        // leaves the name unchanged.
        event.eventName = event.eventName.replace("#event#", "Encoding Session Complete");
        event.putAttribute("site_of_error", "EncodingTelemetry::recordSessionComplete()");
        event.putAttribute("successful", String.valueOf(successful));
        event.putAttribute("selected_backend",
                selectedBackend != 0 ? Builders.backendName(selectedBackend) : "unknown");
        event.putAttribute("fallback_backend", fallbackBackend != 0 ? Builders.backendName(fallbackBackend) : "none");
        event.putAttribute("session_duration_ms", String.valueOf(sessionDuration));
        event.putAttribute("frame_count", String.valueOf(frameCount.get()));
        event.putAttribute("average_encode_time_ms", String.valueOf(avgEncodeTime));
        event.putAttribute("total_failures", String.valueOf(failureCount.get()));
        event.putAttribute("total_fallbacks", String.valueOf(fallbackCount.get()));
        event.putAttribute("file_size_bytes", String.valueOf(fileSize));

        // The report level is 1 for a successful session and 2 otherwise.
        event.report(successful ? 1 : 2);
    }
}
