package unnamed;

/**
 * Runs a section of work under the transport runtime's guard (SerialExecutor) and returns its
 * result.
 */
public interface TaskRunner {
    Object runTask(ResultProvider3 section);
}
