/*
 * Writes a band's samples into the ActionHub buffer and tracks which sample signature was last
 * written. The constructor starts with no samples, NOT_SAMPLED state and both signatures at
 * Long.MIN_VALUE. writeBand takes one of three paths. It stores the pending samples once sampled,
 * clears the band's slot while the sampling flag is set, or otherwise stores an empty list stamped
 * with the current uptime.
 */
package unnamed;

import android.os.SystemClock;
import kotlin.collections.EmptyList;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public final class SampleWriter {
    public final WebViewScanner source;
    public final ActionHub bandBuffer;
    public final ErrorCallback errorCallback;
    public final ValueSource tracker;
    public final int bandIndex;
    public final FrameLockFunction frameLock;
    public final LinkedHashMap pendingMap;
    public Object pendingSamples;
    public long writtenSignature;
    public long pendingSignature;
    public SampleState sampleState;
    public volatile Object latestSample;
    public long lastSampleAt;
    public boolean sampling;
    public volatile long lastUpdateMs;

    public SampleWriter(WebViewScanner captureSource, ActionHub bandBuffer, ErrorCallback errorCallback, ValueSource callback, int emitIntervalMs, FrameLockFunction glyphAtlas) {
        NullChecks.checkNotNullParam(captureSource, "source");
        NullChecks.checkNotNullParam(bandBuffer, "bandBuffer");
        NullChecks.checkNotNullParam(callback, "tracker");
        this.source = captureSource;
        this.bandBuffer = bandBuffer;
        this.errorCallback = errorCallback;
        this.tracker = callback;
        // The constructor's emitIntervalMs argument is kept as bandIndex and passed unchanged to
        // every store call.
        this.bandIndex = emitIntervalMs;
        this.frameLock = glyphAtlas;
        // pendingSamples and latestSample start as the empty list, so the List cast and isEmpty
        // check in writeBand never meet null on a fresh writer.
        this.pendingSamples = EmptyList.INSTANCE;
        // Long.MIN_VALUE means no signature has been recorded.
        this.writtenSignature = Long.MIN_VALUE;
        this.pendingSignature = Long.MIN_VALUE;
        this.sampleState = SampleState.NOT_SAMPLED;
        this.latestSample = EmptyList.INSTANCE;
        this.pendingMap = new LinkedHashMap();
    }

    public final void writeBand(int bandId, int fromRow, int toRow) {
        // Once sampled with samples pending, store them stamped with lastSampleAt; their signature
        // is then the written one.
        if (this.sampleState != SampleState.NOT_SAMPLED && !((List) this.pendingSamples).isEmpty()) {
            this.bandBuffer.store(bandId, (List) this.pendingSamples, this.lastSampleAt, this.bandIndex, fromRow, toRow);
            this.writtenSignature = this.pendingSignature;
            return;
        }
        if (this.sampling) {
            ActionHub bandBuffer = this.bandBuffer;
            ReentrantLock lock = (ReentrantLock) bandBuffer.lock;
            // Example: bandId 1 clears entries[0] and bandId 255 clears entries[254]. An id
            // outside 1 to 255 leaves the array unchanged but still takes and releases the lock.
            lock.lock();
            // Band ids 1..255 map to slots 0..254
            if (1 <= bandId && bandId <= 255) {
                try {
                    ((SpectrumEntry[]) bandBuffer.entries)[bandId - 1] = null;
                } catch (Throwable e) {
                    lock.unlock();
                    throw e;
                }
            }
            lock.unlock();
            return;
        }
        // Otherwise store an empty list stamped now and reset the written signature to "none".
        long uptimeMillis = SystemClock.uptimeMillis();
        this.bandBuffer.store(bandId, EmptyList.INSTANCE, uptimeMillis, this.bandIndex, fromRow, toRow);
        this.writtenSignature = Long.MIN_VALUE;
    }

}
