package unnamed;

/** How far content moved by scrolling, in pixels on each axis. */
public final class ScrollDelta {
    public final float dx;
    public final float dy;

    public ScrollDelta(float dx, float dy) {
        this.dx = dx;
        this.dy = dy;
    }
}
