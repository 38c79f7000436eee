package unnamed;

/** Whether the screen is being touched, and when it was last touched (ms). */
public final class TouchState {
    public boolean pressed;
    public long lastTouchTime;
}
