package unnamed;

/** A point in SystemClock.uptimeMillis time by which a capture step has to be done. */
public final class Deadline {
    public final long uptimeMillis;

    public Deadline(long uptimeMillis) {
        this.uptimeMillis = uptimeMillis;
    }
}
