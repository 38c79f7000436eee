package unnamed;

/** Told of the session controller by ScreenTask, on the controller's async scope. */
public interface ScreenTracker {
    void track(SessionController controller);
}
