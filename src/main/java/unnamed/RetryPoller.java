package unnamed;

/**
 * A poll that is tried again on a schedule (DispatchRunnable kind 14): whether a retry is posted,
 * how many attempts were made, and the scheduler whose tick runs the next attempt.
 */
public final class RetryPoller {
    public boolean active;
    public int attempts;
    public final Scheduler scheduler;

    public RetryPoller(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    /** Runs the next attempt of the poll, or gives up, from the attempts made so far. */
    public interface Scheduler {
        void tick();
    }
}
