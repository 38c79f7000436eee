package unnamed;

/**
 * A screen tag request made while no activity was in the foreground. It waits in the
 * coordinator's activityless queue, stamped with its session epoch, and becomes a TagRequest for
 * the next activity that comes up.
 */
public final class ActivitylessTag {
    public final ScreenType screenType;
    public final TagSource tagSource;
    public final String screenName;
    public final String screenMetrics;
    public final long sessionId;
    public final long sequence;
    /** SystemClock.elapsedRealtime() when the request was buffered. */
    public final long createdAt;
    public final long delay;

    public ActivitylessTag(ScreenType screenType, TagSource tagSource, String screenName, String screenMetrics, long sessionId, long sequence, long createdAt, long delay) {
        Preconditions.checkNotNullParameter(screenType, "screenType");
        Preconditions.checkNotNullParameter(tagSource, "tagSource");
        this.screenType = screenType;
        this.tagSource = tagSource;
        this.screenName = screenName;
        this.screenMetrics = screenMetrics;
        this.sessionId = sessionId;
        this.sequence = sequence;
        this.createdAt = createdAt;
        this.delay = delay;
    }

    @Override
    public String toString() {
        return "ActivitylessTag(screenType=" + screenType + ", tagSource=" + tagSource + ", screenName=" + screenName + ", screenMetrics=" + screenMetrics + ", sessionId=" + sessionId + ", sequence=" + sequence + ", delay=" + delay + ")";
    }
}
