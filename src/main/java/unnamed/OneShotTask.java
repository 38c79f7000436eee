package unnamed;

/**
 * A task run once by DispatchRunnable kind 2, which clears it after it returns.
 */
public final class OneShotTask {
    public Runnable task;
}
