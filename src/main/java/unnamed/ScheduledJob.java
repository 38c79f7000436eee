package unnamed;

/**
 * A job queued on a Scheduler: runs its runnable, then tells the wrapped JobCallback (kind 15 of
 * OcclusionRulesRepository), if any, that it is done.
 */
public final class ScheduledJob implements Runnable {
    public final OcclusionRulesRepository wrapper;
    public final Runnable runnable;

    public ScheduledJob(OcclusionRulesRepository wrapper, Runnable runnable) {
        this.wrapper = wrapper;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            this.runnable.run();
        } finally {
            if (this.wrapper != null) {
                ((JobCallback) this.wrapper.delegate).onJobDone();
            }
        }
    }
}
