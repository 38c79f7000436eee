package unnamed;

public interface RemoteSession {
    void sendEvent(long runAt, ResumeHandle handle);
    /**
     * The returned Disposable is the caller's handle to the created stream.
     */
    Disposable createStream(long streamId, TimeoutTask task, ExecutionContext executionContext);
}
