package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's count of started activities (kept by ActivityVisibilityTracker under this object's
 * lock) and the listeners told when the app turns visible or hidden.
 */
public final class ActivityTracker {
    public int activityCount;
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
}
