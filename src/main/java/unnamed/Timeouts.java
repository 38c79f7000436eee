package unnamed;

import java.io.InterruptedIOException;

/** A time limit on blocking I/O. DEFAULT has no deadline: only an interrupted thread stops the work. */
public class Timeouts {
    public static final Timeouts DEFAULT = new Timeouts(0L);

    /** System.nanoTime() at which the work must stop, or 0 for no deadline. */
    public long deadlineNanoTime;

    public Timeouts(long deadlineNanoTime) {
        this.deadlineNanoTime = deadlineNanoTime;
    }

    /** Throws when the thread was interrupted or the deadline has passed. */
    public void throwIfReached() throws InterruptedIOException {
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedIOException("interrupted");
        }
        if (deadlineNanoTime != 0L && deadlineNanoTime - System.nanoTime() <= 0L) {
            throw new InterruptedIOException("deadline reached");
        }
    }

    /** Drops the deadline. */
    public Timeouts clearDeadline() {
        this.deadlineNanoTime = 0L;
        return this;
    }

    /** There is no time limit per operation here, only the deadline, so nothing is cleared. */
    public Timeouts clearTimeout() {
        return this;
    }
}
