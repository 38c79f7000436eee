package unnamed;

/**
 * One band reading as SdkHelpers.checkBands reads it: the band id, its latches (null when none
 * were taken), the revision and sequence it was read at, when it was read, and its geometry.
 */
public final class BandReading {
    public final int id;
    public final Object latches;
    public final int revision;
    public final Integer sequence;
    public final long timestamp;
    public final String geometryId;
    public final boolean geometryValid;
    public final boolean confirmed;

    public BandReading(int id, Object latches, int revision, Integer sequence, long timestamp, String geometryId,
            boolean geometryValid, boolean confirmed) {
        this.id = id;
        this.latches = latches;
        this.revision = revision;
        this.sequence = sequence;
        this.timestamp = timestamp;
        this.geometryId = geometryId;
        this.geometryValid = geometryValid;
        this.confirmed = confirmed;
    }

    public final boolean isConfirmed() {
        return this.confirmed;
    }
}
