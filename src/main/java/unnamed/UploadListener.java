package unnamed;

import java.util.List;

/**
 * The views to occlude while a screen transition is under way: the registered sensitive views and
 * the views tracked for the new screen, as they were when the tag was dispatched.
 */
public final class UploadListener {
    public final List sensitiveViews;
    public final List trackedViews;

    public UploadListener(List sensitiveViews, List trackedViews) {
        this.sensitiveViews = sensitiveViews;
        this.trackedViews = trackedViews;
    }
}
