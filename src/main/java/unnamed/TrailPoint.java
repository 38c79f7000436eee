package unnamed;

/**
 * One point of a gesture's trail (TimelineGesturePayload.trail): its label, its time in seconds
 * on the session timeline and its touch position. BridgeHelper.buildSessionJson writes it as
 * [label, time, x, y].
 */
public final class TrailPoint {
    public final String label;
    public final float timeSeconds;
    public final int touchX;
    public final int touchY;

    public TrailPoint(String label, float timeSeconds, int touchX, int touchY) {
        this.label = label;
        this.timeSeconds = timeSeconds;
        this.touchX = touchX;
        this.touchY = touchY;
    }
}
