package unnamed;

import java.util.List;

/** The windows of an activity found for one capture, or the failure that kept them from being found. */
public final class WindowSnapshot {
    public final List<WindowItem> windows;
    public final Throwable failure;

    public WindowSnapshot(List<WindowItem> windows, Throwable failure) {
        this.windows = windows;
        this.failure = failure;
    }
}
