package unnamed;

/**
 * The action run under a SerializedExecutor's run lock after a stop was requested; it does no
 * work itself, the executor's state transition that follows each run does the stop.
 */
public final class StopSignal implements Runnable {
    public final int kind;

    public StopSignal(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
