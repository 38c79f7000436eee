package unnamed;

import java.util.concurrent.CancellationException;

/** Thrown into a coroutine whose time limit ran out; coroutine is the one that timed out. */
public final class CaptureTimeoutException extends CancellationException {
    public final transient Object coroutine;

    public CaptureTimeoutException(String message, Object coroutine) {
        super(message);
        this.coroutine = coroutine;
    }
}
