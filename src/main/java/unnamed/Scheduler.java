/*
 * Job queue contract with cancel, enqueue and start; post wraps an optional callback and a
 * runnable into a ScheduledJob and enqueues it.
 */
package unnamed;

public interface Scheduler {
    void cancel();

    void enqueue(ScheduledJob job);

    void start();

    default void post(JobCallback callback, Runnable runnable) {
        // A null callback gives a job with a null wrapper.
        OcclusionRulesRepository wrapper = callback == null ? null : new OcclusionRulesRepository(callback, 15);
        this.enqueue(new ScheduledJob(wrapper, runnable));
    }
}
