/*
 * Holds an immutable record of one pixel handover request: its id, start and end times, document
 * epoch, whether proof was requested, its ready time and whether paint was reported. The short
 * constructor starts a record with end and ready times of 0 and proof not requested. copy derives
 * a new record by replacing the end, proof and ready fields under a mask, and it marks paint as
 * reported. equals, hashCode and toString cover all seven fields.
 */
package unnamed;

/** State of one pixel handover request. */
public final class PixelHandover {
    public final long requestId;
    public final long startedAtMs;
    public final long endedAtMs;
    public final long documentEpoch;
    public final boolean proofRequested;
    public final long readyAtMs;
    public final boolean paintReported;

    public PixelHandover(long requestId, long startedAtMs, long endedAtMs,
                         long documentEpoch, boolean proofRequested, long readyAtMs,
                         boolean paintReported) {
        this.requestId = requestId;
        this.startedAtMs = startedAtMs;
        this.endedAtMs = endedAtMs;
        this.documentEpoch = documentEpoch;
        this.proofRequested = proofRequested;
        this.readyAtMs = readyAtMs;
        this.paintReported = paintReported;
    }

    public PixelHandover(long requestId, long startedAtMs, long documentEpoch, boolean paintReported) {
        // End and ready times start at 0 and proofRequested starts false, leaving those fields for
        // copy to fill in later.
        this(requestId, startedAtMs, 0L, documentEpoch, false, 0L, paintReported);
    }

    /**
     * Copies the handover. A set mask bit (4, 0x10, 0x20, 0x40) keeps the
     * original endedAtMs, proofRequested, readyAtMs or paintReported; otherwise
     * the argument is used, and paintReported becomes true.
     */
    public static PixelHandover copy(PixelHandover handover, long endedAtMs, boolean proofRequested, long readyAtMs, int mask) {
        // requestId, startedAtMs and documentEpoch are always carried over, because no mask bit
        // can change them.
        long requestId = handover.requestId;
        long startedAtMs = handover.startedAtMs;
        // Example: mask 0x24 keeps the original endedAtMs and readyAtMs. It takes proofRequested
        // from the argument, and it sets paintReported to true because bit 0x40 is clear.
        long ended = (mask & 4) != 0 ? handover.endedAtMs : endedAtMs;
        long documentEpoch = handover.documentEpoch;
        boolean proof = (mask & 0x10) != 0 ? handover.proofRequested : proofRequested;
        long ready = (mask & 0x20) != 0 ? handover.readyAtMs : readyAtMs;
        // Unlike the other masked fields, paint has no argument: with bit 0x40 clear, the copy is
        // always marked painted, even if the original was not.
        boolean painted = (mask & 0x40) != 0 ? handover.paintReported : true;
        return new PixelHandover(requestId, startedAtMs, ended, documentEpoch, proof, ready, painted);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PixelHandover)) {
            return false;
        }
        PixelHandover other = (PixelHandover) o;
        if (requestId != other.requestId) {
            return false;
        }
        if (startedAtMs != other.startedAtMs) {
            return false;
        }
        if (endedAtMs != other.endedAtMs) {
            return false;
        }
        if (documentEpoch != other.documentEpoch) {
            return false;
        }
        if (proofRequested != other.proofRequested) {
            return false;
        }
        if (readyAtMs != other.readyAtMs) {
            return false;
        }
        return paintReported == other.paintReported;
    }

    @Override
    public final int hashCode() {
        // Folds requestId, startedAtMs, endedAtMs, documentEpoch, proofRequested and readyAtMs
        // through the helper mixers in declaration order. The hash of paintReported is then added
        // last, without a final multiply.
        int h = FileUtils.mixLong(HashCombiner.combineBooleanHash(FileUtils.mixLong(FileUtils.mixLong(FileUtils.mixLong(
                Long.hashCode(requestId) * 31, startedAtMs), endedAtMs), documentEpoch), proofRequested), readyAtMs);
        return Boolean.hashCode(paintReported) + h;
    }

    @Override
    public final String toString() {
        return Builders.appendAndClose(new StringBuilder("PixelHandover(requestId=").append(requestId)
                .append(", startedAtMs=").append(startedAtMs)
                .append(", endedAtMs=").append(endedAtMs).append(", documentEpoch=").append(documentEpoch)
                .append(", proofRequested=").append(proofRequested).append(", readyAtMs=").append(readyAtMs)
                .append(", paintReported="), paintReported, ')');
    }
}
