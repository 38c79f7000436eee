package unnamed;

import java.util.List;

/**
 * The known state of one band, as BandStateLookup gives it to SdkHelpers.checkBands: its agent,
 * pixel handover and geometry flags, the revision and sequence it expects, and the sequence marks
 * stamped so far.
 */
public final class BandState {
    public boolean agentPresent;
    public boolean agentAvailable;
    public boolean pixelActive;
    public boolean handoverDone;
    public boolean conflicting;
    public boolean busy;
    public boolean awaitingFirstAnswer;
    public boolean geometryChanged;
    public boolean geometryPending;
    public boolean geometryConfirmed;
    public int revision;
    public Integer sequence;
    public String geometryId;
    public List<BandReading> sequenceMarks = java.util.Collections.emptyList();
}
