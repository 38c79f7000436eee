package unnamed;

/**
 * Runs fragment transitions for one transition framework. DEFAULT is the platform
 * (android.transition) one.
 */
public class TransitionHelper {
    public static final TransitionHelper DEFAULT = new TransitionHelper();

    /**
     * Seeks a seekable transition back to its start, then runs onComplete. Platform transitions
     * can't be sought, so they are never given a controller and the base does nothing.
     */
    public void start(Object controller, Runnable onComplete) {
    }
}
