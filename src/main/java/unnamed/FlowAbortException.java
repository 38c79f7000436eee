package unnamed;

import java.util.concurrent.CancellationException;

/**
 * Thrown to stop a flow once no more elements are needed.
 */
public final class FlowAbortException extends CancellationException {

    /**
     * Transient, so the owner is dropped if the exception is serialized.
     */
    public final transient Object owner;

    public FlowAbortException(Emitter owner) {
        super("Flow was aborted, no more elements needed");
        this.owner = owner;
    }

    @Override
    public final Throwable fillInStackTrace() {
        // No stack trace is captured for this exception
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
