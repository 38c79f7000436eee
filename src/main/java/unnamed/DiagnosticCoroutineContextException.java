package unnamed;

/**
 * kotlinx.coroutines' DiagnosticCoroutineContextException (internal to the library): attached as
 * suppressed to an unhandled coroutine exception, so the report names the coroutine context it came
 * from. It carries no stack trace of its own.
 */
public final class DiagnosticCoroutineContextException extends RuntimeException {
    public final transient CoroutineContext context;

    public DiagnosticCoroutineContextException(CoroutineContext context) {
        this.context = context;
    }

    @Override
    public final String getLocalizedMessage() {
        return this.context.toString();
    }

    @Override
    public final synchronized Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
