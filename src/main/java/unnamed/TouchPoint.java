package unnamed;

/** A touch: its screen position (x, y) and its position in the touched window. */
public final class TouchPoint {
    public final int x;
    public final int y;
    public final int windowX;
    public final int windowY;

    public TouchPoint(int x, int y, int windowX, int windowY) {
        this.x = x;
        this.y = y;
        this.windowX = windowX;
        this.windowY = windowY;
    }

    @Override
    public String toString() {
        return "TouchPoint(x=" + this.x + ", y=" + this.y + ", windowX=" + this.windowX + ", windowY=" + this.windowY + ')';
    }
}
