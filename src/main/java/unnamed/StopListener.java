package unnamed;

/** Told once when the stop of a session has finished, and whether it succeeded. */
public interface StopListener {
    void onStopped(String sessionId, boolean success);
}
