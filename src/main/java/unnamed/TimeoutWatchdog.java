package unnamed;

/** A timeout that acts when it is reached: subclasses say what happens in onTimeout. */
public abstract class TimeoutWatchdog {
    /** Called when the time limit is reached. */
    public void onTimeout() {
    }
}
