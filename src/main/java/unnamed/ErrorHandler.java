package unnamed;

/**
 * Receives the errors of a capture or recording job. invoke and onError hand the error to handle;
 * onError also names the session whose recording failed.
 */
public interface ErrorHandler {
    void handle(Throwable error);

    default void invoke(Throwable error) {
        handle(error);
    }

    default void onError(CrashSession session, Exception error) {
        handle(error);
    }
}
