package unnamed;

/**
 * Receives the outcome of an operation: a value on success, or an error with a description.
 */
public interface ResultCallback {

    /**
     * Called with the result when the operation succeeds.
     */
    void success(Object result);

    /**
     * Called with the error and its description when the operation fails.
     */
    void onError(Object error, String errorDescription);
}
