package unnamed;

/**
 * Where a session stop comes from; SessionStopper and the stop plans read from it whether the stop
 * follows a crash, skips the upload, restarts the stop deadline, lets a joiner wait for the
 * running stop, counts as a failed session, and the reason code recorded for a stop that comes
 * before the session runs.
 */
public abstract class StopOrigin {
    public boolean isCrashed() {
        return false;
    }

    public boolean shouldSkipUpload() {
        return false;
    }

    public boolean resetsDeadline() {
        return false;
    }

    public boolean awaitsCompletion() {
        return true;
    }

    public boolean isFailure() {
        return false;
    }

    public abstract CancelReason stopReason();

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
