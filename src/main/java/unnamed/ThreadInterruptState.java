package unnamed;

import java.io.Closeable;

/**
 * Remembers whether the thread was interrupted when its flag was cleared for a blocking drain,
 * and sets the flag again on close.
 */
public final class ThreadInterruptState implements Closeable {
    public boolean interrupted;

    @Override
    public void close() {
        if (this.interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
