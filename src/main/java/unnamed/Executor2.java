package unnamed;

/**
 * The guard that runs a transport's disk work (passed as uploader.guard and to BackendExecutor).
 */
public interface Executor2 {
}
