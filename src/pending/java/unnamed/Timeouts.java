package unnamed;

import java.io.InterruptedIOException;

/** A time limit on blocking I/O. DEFAULT has no deadline: only an interrupted thread stops the work. */
public final class Timeouts {
    public static final Timeouts DEFAULT = new Timeouts(0L);

    /** System.nanoTime() at which the work must stop, or 0 for no deadline. */
    public final long deadlineNanoTime;

    public Timeouts(long deadlineNanoTime) {
        this.deadlineNanoTime = deadlineNanoTime;
    }

    /** Throws when the thread was interrupted or the deadline has passed. */
    public final void throwIfReached() throws InterruptedIOException {
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedIOException("interrupted");
        }
        if (deadlineNanoTime != 0L && deadlineNanoTime - System.nanoTime() <= 0L) {
            throw new InterruptedIOException("deadline reached");
        }
    }
}
