/*
 * Two-method contract: send an event, or open a disposable stream.
 */
package unnamed;

public interface RemoteSession {
    void sendEvent(long runAt, Continuation3 handle);
    Disposable createStream(long streamId, TimeoutTask task, CoroutineContext executionContext);
}
