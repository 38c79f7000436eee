/*
 * Runnable that, when it runs, cancels its coroutine with a CaptureTimeoutException naming the
 * configured limit, such as "Timed out waiting for 500 ms". getDescription appends the limit to
 * the parent's description, and the coroutine context comes from the continuation passed in.
 */
package unnamed;

public final class TimeoutTask extends ScopedCoroutineBase implements Runnable {
    public final long timeMillis;

    public TimeoutTask(long timeMillis, AbstractContinuation continuation) {
        super(continuation, continuation.getContext());
        this.timeMillis = timeMillis;
    }

    @Override
    public final String getDescription() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.getDescription());
        sb.append("(timeMillis=");
        return StringFormatter.appendAndClose(sb, this.timeMillis, ')');
    }

    @Override
    public final void run() {
        BooleanHash.dispatcherOf(context);
        cancel(new CaptureTimeoutException("Timed out waiting for " + this.timeMillis + " ms", this));
    }
}
