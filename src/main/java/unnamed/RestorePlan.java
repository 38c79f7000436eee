package unnamed;

import java.util.List;

/**
 * After a rejected session start: the tags queued while starting, to be dispatched against the
 * epoch (sessionId, sequence) of the phase that was put back.
 */
public final class RestorePlan {
    public final List tags;
    public final long sessionId;
    public final long sequence;

    public RestorePlan(List tags, long sessionId, long sequence) {
        Preconditions.checkNotNullParameter(tags, "tags");
        this.tags = tags;
        this.sessionId = sessionId;
        this.sequence = sequence;
    }
}
