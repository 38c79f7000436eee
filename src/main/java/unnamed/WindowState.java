package unnamed;

/**
 * The activity window as read on the main thread before a capture: its orientation and the
 * decor view's size (0 when there is no decor view yet).
 */
public final class WindowState {
    public final int orientation;
    public final int width;
    public final int height;

    public WindowState(int orientation, int width, int height) {
        this.orientation = orientation;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "WindowState(orientation=" + this.orientation + ", width=" + this.width + ", height=" + this.height + ")";
    }
}
