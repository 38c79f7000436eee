package unnamed;

/**
 * The guard that runs the transport runtime's critical sections (SerialExecutor).
 */
public interface TaskExecutor {
}
