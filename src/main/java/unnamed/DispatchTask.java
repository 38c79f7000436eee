/*
 * Runs one of three deferred actions chosen by kind, with key as its argument: kind 0 passes key
 * to a Callback2, kind 1 treats key as a start time and stores the elapsed milliseconds into a
 * ProcessStateHolder snapshot under that holder's lock, and any other kind runs a DispatchLambda
 * only while key still equals ClearTarget.activeKey.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final long key;
    public final Object target;

    public DispatchTask(Callback2 callback, long key) {
        this.kind = 0;
        this.target = callback;
        this.key = key;
    }

    public DispatchTask(Object target, int kind, long key) {
        this.kind = kind;
        this.key = key;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((Callback2) this.target).invoke(this.key);
                break;
            case 1:
                ProcessStateHolder processStateHolder = (ProcessStateHolder) this.target;
                Objects.requireNonNull(processStateHolder);
                // Elapsed time since key: for key 1000 and a current time of 1250 this is 250, and
                // a clock that has gone back below key stores 0.
                long currentTimeMillis = System.currentTimeMillis() - this.key;
                ReentrantLock reentrantLock = processStateHolder.lock;
                reentrantLock.lock();
                try {
                    processStateHolder.snapshot.durationMillis = currentTimeMillis < 0 ? 0L : currentTimeMillis;
                    break;
                } finally {
                    reentrantLock.unlock();
                }
            default:
                DispatchLambda f = (DispatchLambda) this.target;
                if (this.key == ClearTarget.activeKey.get()) {
                    f.invoke();
                    break;
                }
                break;

        }
    }
}
