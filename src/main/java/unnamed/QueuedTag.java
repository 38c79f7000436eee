package unnamed;

import java.lang.ref.Reference;

/**
 * A screen tag request that waits while a session is starting or bootstrapping.
 * ScreenTaggingCoordinator.dispatchQueuedTag sends it once the session is ready. hadActivity says
 * whether it was made with an activity (activityRef), so that one whose activity is gone is
 * dropped.
 */
public final class QueuedTag {
    public final Reference activityRef;
    public final boolean hadActivity;
    public final ScreenType screenType;
    public final TagSource tagSource;
    public final String screenName;
    public final String screenMetrics;

    public QueuedTag(Reference activityRef, boolean hadActivity, ScreenType screenType, TagSource tagSource, String screenName, String screenMetrics) {
        Preconditions.checkNotNullParameter(screenType, "screenType");
        Preconditions.checkNotNullParameter(tagSource, "tagSource");
        this.activityRef = activityRef;
        this.hadActivity = hadActivity;
        this.screenType = screenType;
        this.tagSource = tagSource;
        this.screenName = screenName;
        this.screenMetrics = screenMetrics;
    }

    @Override
    public String toString() {
        return "QueuedTag(hadActivity=" + hadActivity + ", screenType=" + screenType + ", tagSource=" + tagSource + ", screenName=" + screenName + ", screenMetrics=" + screenMetrics + ")";
    }
}
