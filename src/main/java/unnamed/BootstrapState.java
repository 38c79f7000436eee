package unnamed;

import android.app.Activity;

import java.lang.ref.Reference;

import kotlin.collections.ArrayDeque;

/**
 * The screen-tagging coordinator's phase after a session start, while the tags buffered before it
 * and the tags queued during it are replayed for the first screen: the activity it started on, the
 * screen decision carried over, whether the first automatic tag is still due, and the tag being
 * replayed or dispatched now. draining makes sure only one caller drains it.
 */
public final class BootstrapState implements SessionPhase {
    public final long sessionId;
    public final long sequence;
    public final Reference<Activity> activityRef;
    public final ArrayDeque<BufferedTag> bufferedTags;
    public ScreenTagDecision carriedScreen;
    public boolean pendingInitialAutoTag;
    public final ArrayDeque<QueuedTag> queuedTags;
    public boolean draining;
    public BufferedTag replayingTag;
    public QueuedTag dispatchingTag;

    public BootstrapState(long sessionId, long sequence, Reference<Activity> activityRef, ArrayDeque<BufferedTag> bufferedTags,
            ScreenTagDecision carriedScreen, boolean pendingInitialAutoTag, ArrayDeque<QueuedTag> queuedTags) {
        this.sessionId = sessionId;
        this.sequence = sequence;
        this.activityRef = activityRef;
        this.bufferedTags = bufferedTags;
        this.carriedScreen = carriedScreen;
        this.pendingInitialAutoTag = pendingInitialAutoTag;
        this.queuedTags = queuedTags;
    }

    @Override
    public String toString() {
        return "BootstrapState(sessionId=" + sessionId + ", sequence=" + sequence + ", draining=" + draining + ")";
    }
}
