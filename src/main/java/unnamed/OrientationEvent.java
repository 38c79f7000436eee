package unnamed;

/**
 * A device event recorded in the session: its time (ns, session clock), its type and the screen
 * state it reports (for ORIENTATION, the new orientation and window size).
 */
public final class OrientationEvent {
    public final long time;
    public final EventType type;
    public final WindowState screen;

    public OrientationEvent(long time, EventType type, WindowState screen) {
        this.time = time;
        this.type = type;
        this.screen = screen;
    }
}
