package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Tells a launch probe (ProviderHolder) of an activity event from ProcessLifecycleObserver: kind 0
 * created, 1 resumed, 2 started. The launch is timed to the first resume: while a launch is pending,
 * it closes the probe's snapshot at that time and posts DispatchTask kind 1, which records the
 * duration once the resume has been handled. Created and started need no record.
 */
public final class ActivityEventDispatch implements Callback2 {
    public final Activity activity;
    public final int kind;

    public ActivityEventDispatch(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object holder) {
        if (this.kind != 1) {
            return UnitValue.INSTANCE;
        }
        ProcessStateHolder state = ((ProviderHolder) holder).delegate;
        long startedAt;
        ReentrantLock lock = state.lock;
        lock.lock();
        try {
            if (!state.active || !state.launchPending) {
                return UnitValue.INSTANCE;
            }
            state.launchPending = false;
            startedAt = state.startedAt;
            long now = System.currentTimeMillis();
            state.snapshot = new StartupTimes(startedAt, now, now, "cold");
        } finally {
            lock.unlock();
        }
        new Handler(Looper.getMainLooper()).post(new DispatchTask(state, 1, startedAt));
        return UnitValue.INSTANCE;
    }
}
