package unnamed;

import java.util.List;

/**
 * A screen entry of the session timeline. sequence is the event id reserved from the session
 * sink; timestamp is the session-relative time in microseconds. A user-tagged screen keeps its
 * name (sourceLocked) when the timeline is assembled.
 */
public final class SessionEvent2 {
    public final long sequence;
    public final String name;
    public final long timestamp;
    public final boolean sourceLocked;
    public final String tagger;
    public final OcclusionInfo meta;
    public final boolean withoutGesture;
    public final List tags;

    public SessionEvent2(long sequence, String name, long timestamp, boolean isUserTagged, String tagger, OcclusionInfo meta, boolean withoutGesture, List tags) {
        this.sequence = sequence;
        this.name = name;
        this.timestamp = timestamp;
        this.sourceLocked = isUserTagged;
        this.tagger = tagger;
        this.meta = meta;
        this.withoutGesture = withoutGesture;
        this.tags = tags;
    }

    @Override
    public String toString() {
        return "SessionEvent2(sequence=" + sequence + ", name=" + name + ", timestamp=" + timestamp + ", sourceLocked=" + sourceLocked + ", tagger=" + tagger + ", meta=" + meta + ", withoutGesture=" + withoutGesture + ", tags=" + tags + ")";
    }
}
