package unnamed;

/**
 * Each sink exposes a priority and a collector; accept returns a boolean per task.
 */
public interface TaskSink {
    int getPriority();

    SharedPreferencesWrapper getCollector();

    boolean accept(Task task);
}
