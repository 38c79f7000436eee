package unnamed;

/**
 * The record of a gesture in the session sink: the id it was recorded under, which later target
 * updates of the gesture refer to, and its session time.
 */
public final class TouchSession {
    public final long id;
    public final long time;

    public TouchSession(long id, long time) {
        this.id = id;
        this.time = time;
    }
}
