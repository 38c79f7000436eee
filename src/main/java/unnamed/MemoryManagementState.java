package unnamed;

import com.uxcam.screenaction.log.Verbose;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Whether the unified memory management (the memory callbacks that trim the bitmap scaler) has been
 * set up, and the lock that makes that setup run once.
 */
public final class MemoryManagementState {
    public static final ReentrantLock lock = new ReentrantLock();
    public static volatile boolean initialized;

    private MemoryManagementState() {
    }

    /** Logs a setup message; level 1 is information, any other level a warning. */
    public static void log(int level, String message) {
        if (!Verbose.verboseEnabled) {
            return;
        }
        try {
            Verbose.logInternal(message, level == 1 ? Verbose.LogLevel.INFO : Verbose.LogLevel.WARNING, Verbose.LogTag.RECORDING);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
