package unnamed;

import java.util.Random;

/** Kind 5: a thread-local java.util.Random, made on each thread's first get. */
public final class ThreadLocalRandomHolder extends ThreadLocal {
    public final int kind;

    public ThreadLocalRandomHolder(int kind) {
        this.kind = kind;
    }

    @Override
    protected final Object initialValue() {
        return new Random();
    }
}
