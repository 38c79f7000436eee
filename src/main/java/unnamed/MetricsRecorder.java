package unnamed;

/**
 * The store of the transport runtime's client metrics, e.g. counts of dropped events (SerialExecutor).
 */
public interface MetricsRecorder {
}
