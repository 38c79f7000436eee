package unnamed;

/** A sub-frame message parked until its frame's version is known, with where it came from and when it arrived. */
public final class PendingSub {
    public final String sourceOrigin;
    public final SessionPair envelope;
    public final long timestampMillis;

    public PendingSub(String sourceOrigin, SessionPair envelope, long timestampMillis) {
        this.sourceOrigin = sourceOrigin;
        this.envelope = envelope;
        this.timestampMillis = timestampMillis;
    }
}
