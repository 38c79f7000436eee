package unnamed;

/**
 * The transport runtime's store of events waiting to be sent (SerialExecutor).
 */
public interface EventStore {
}
