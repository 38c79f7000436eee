package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One request to tag a screen, stamped with the session epoch (sessionId and sequence) it was made
 * in. requestKey identifies the request in the coordinator's registry while it waits or is
 * processed; a request stamped again with new session ids keeps its key.
 */
public final class TagRequest {
    private static final AtomicLong nextKey = new AtomicLong();

    public final WeakReference activityRef;
    public final ScreenType screenType;
    public final TagSource tagSource;
    public final String screenName;
    public final String screenMetrics;
    public final long sessionId;
    public final long sequence;
    public final long createdAt;
    public final long delay;
    public final long requestKey;
    /** Identity hash of the activity at construction, or 0 when it is already gone. */
    public final int identityHashCode;

    public TagRequest(WeakReference activityRef, ScreenType screenType, TagSource tagSource, String screenName, String screenMetrics, long sessionId, long sequence, long createdAt, long delay) {
        this(activityRef, screenType, tagSource, screenName, screenMetrics, sessionId, sequence, createdAt, delay, nextKey.incrementAndGet());
    }

    private TagRequest(WeakReference activityRef, ScreenType screenType, TagSource tagSource, String screenName, String screenMetrics, long sessionId, long sequence, long createdAt, long delay, long requestKey) {
        this.activityRef = activityRef;
        this.screenType = screenType;
        this.tagSource = tagSource;
        this.screenName = screenName;
        this.screenMetrics = screenMetrics;
        this.sessionId = sessionId;
        this.sequence = sequence;
        this.createdAt = createdAt;
        this.delay = delay;
        this.requestKey = requestKey;
        Activity activity = activityRef != null ? (Activity) activityRef.get() : null;
        this.identityHashCode = activity == null ? 0 : System.identityHashCode(activity);
    }

    /** The same request (same key) stamped with another session epoch. */
    public static TagRequest withSessionIds(TagRequest request, long sessionId, long sequence) {
        return new TagRequest(request.activityRef, request.screenType, request.tagSource, request.screenName, request.screenMetrics, sessionId, sequence, request.createdAt, request.delay, request.requestKey);
    }

    @Override
    public String toString() {
        return "TagRequest(screenType=" + screenType + ", tagSource=" + tagSource + ", screenName=" + screenName + ", screenMetrics=" + screenMetrics + ", sessionId=" + sessionId + ", sequence=" + sequence + ", delay=" + delay + ")";
    }
}
