package unnamed;

/**
 * What a touch is sent with: the time of its down event, the views hit under it, and the window
 * it happened in (its offset on screen, for window-relative coordinates, and its state, which the
 * gesture carries).
 */
public final class TapContext {
    public final long time;
    public final OcclusionLists hitTarget;
    public final Window windowInfo;

    public TapContext(long time, OcclusionLists hitTarget, Window windowInfo) {
        this.time = time;
        this.hitTarget = hitTarget;
        this.windowInfo = windowInfo;
    }

    /** The window of a touch, as AppHelper.windowInfo gives it for the current activity. */
    public static final class Window {
        public final int offsetX;
        public final int offsetY;
        public final Object state;

        public Window(int offsetX, int offsetY, Object state) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.state = state;
        }
    }
}
