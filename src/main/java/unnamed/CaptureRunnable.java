package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Runs the capture step kept in a shared holder (the retry or re-post of a frame capture). The
 * holder is read when this runs, so the step it holds at that time is the one that runs; an
 * empty holder does nothing. kind tells which call site posted it.
 */
public final class CaptureRunnable implements Runnable {
    public final SerializableHolder holder;
    public final int kind;

    public CaptureRunnable(SerializableHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Function0 step = (Function0) holder.value;
        if (step != null) {
            step.invoke();
        }
    }
}
