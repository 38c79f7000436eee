package unnamed;

/**
 * Handles a task handed over by an ExecutorDispatcher (WorkerRunnable default kind).
 */
public interface TaskHandler {
    void handle(ExecutorDispatcher task);
}
