package unnamed;

/**
 * Each sink exposes a priority and a collector; accept tells whether a session passes it.
 */
public interface TaskSink {
    int getPriority();

    OperatorMatcher getCollector();

    boolean accept(DataControlParams params);
}
