package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Work posted to the main thread. Kind 22 (SuspendTask kind 0): reads the lock state of first, a
 * FrameLockManager, on the main thread, where its overlay drawables draw, and hands it to second,
 * the callback that resumes the waiting coroutine.
 */
public final class DispatchAction implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 22:
                ((Function1) this.second).invoke(((FrameLockManager) this.first).getLockState());
                break;
            default:
                break;
        }
    }
}
