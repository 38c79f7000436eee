package unnamed;

/** The outcome of an operation; FailedResult2 is the failed one, carrying its reason. */
public interface OperationResult {
}
