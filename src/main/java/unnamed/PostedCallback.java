package unnamed;

/**
 * Runs the Runnable that its holder holds at the time it runs.
 */
public final class PostedCallback implements Runnable {
    public final ObjectHolder holder;
    public final int kind;

    public PostedCallback(ObjectHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Object target = this.holder.value;
        if (target != null) {
            ((Runnable) target).run();
        }
    }
}
