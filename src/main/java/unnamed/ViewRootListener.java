package unnamed;

/** The scroll activity seen at one capture: the uptime of the last scroll event, and whether a scroll is under way. */
public final class ViewRootListener {
    public final long lastEventTime;
    public final boolean scrolling;

    public ViewRootListener(long lastEventTime, boolean scrolling) {
        this.lastEventTime = lastEventTime;
        this.scrolling = scrolling;
    }
}
