package unnamed;

import kotlin.collections.ArrayDeque;

/**
 * The screen-tagging coordinator's phase while a session start (sessionId, start sequence) runs:
 * tags requested meanwhile wait in queuedTags; previous is the phase to return to when the start
 * is rejected.
 */
public final class StartingState implements SessionPhase {
    public final long sessionId;
    public final long sequence;
    public final SessionPhase previous;
    public final ArrayDeque<QueuedTag> queuedTags;

    public StartingState(long sessionId, long sequence, SessionPhase previous, ArrayDeque<QueuedTag> queuedTags) {
        this.sessionId = sessionId;
        this.sequence = sequence;
        this.previous = previous;
        this.queuedTags = queuedTags;
    }

    @Override
    public String toString() {
        return "StartingState(sessionId=" + sessionId + ", sequence=" + sequence + ", queued=" + queuedTags.size() + ")";
    }
}
