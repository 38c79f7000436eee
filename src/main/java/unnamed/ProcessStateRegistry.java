package unnamed;

/**
 * Gives the process-wide ProcessStateHolder, made on first use.
 */
public final class ProcessStateRegistry {
    private ProcessStateRegistry() {
    }

    public static ProcessStateHolder get() {
        ProcessStateHolder holder = ProcessStateHolder.INSTANCE;
        if (holder != null) {
            return holder;
        }
        ProcessStateHolder.INSTANCE_LOCK.lock();
        try {
            holder = ProcessStateHolder.INSTANCE;
            if (holder == null) {
                holder = new ProcessStateHolder();
                ProcessStateHolder.INSTANCE = holder;
            }
            return holder;
        } finally {
            ProcessStateHolder.INSTANCE_LOCK.unlock();
        }
    }
}
