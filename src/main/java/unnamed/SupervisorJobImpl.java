package unnamed;

/**
 * Supervisor job: active from the start, and a failing child does not cancel it or its other
 * children. UploadService runs its commands under one and cancels it in onDestroy.
 */
public final class SupervisorJobImpl extends JobSupport implements Job {

    public SupervisorJobImpl() {
        super(true);
    }

    @Override
    public boolean childCancelled(Throwable cause) {
        return false;
    }
}
