package unnamed;

/**
 * One frame of a DecorFrameTracker count. Each run counts the frame, asks the listener for the
 * frame's value, counts how many frames in a row the value stayed the same, and posts itself
 * (through its holder) for the next frame until stopped.
 */
public final class FrameCounterCallback implements Runnable {
    public final IntHolder frameCount;
    public final DecorFrameTracker tracker;
    public final BooleanHolder stopped;
    public final IntHolder currentValue;
    public final IntHolder stableCount;
    public final IntHolder lastValue;
    public final FrameListener listener;
    public final ObjectHolder selfHolder;

    public FrameCounterCallback(IntHolder frameCount, DecorFrameTracker tracker, BooleanHolder stopped, IntHolder currentValue,
            IntHolder stableCount, IntHolder lastValue, FrameListener listener, ObjectHolder selfHolder) {
        this.frameCount = frameCount;
        this.tracker = tracker;
        this.stopped = stopped;
        this.currentValue = currentValue;
        this.stableCount = stableCount;
        this.lastValue = lastValue;
        this.listener = listener;
        this.selfHolder = selfHolder;
    }

    @Override
    public final void run() {
        if (this.stopped.value) {
            return;
        }
        this.frameCount.value++;
        int value = this.listener.onFrame(this.frameCount.value, this.currentValue.value);
        if (value < 0) {
            this.stopped.value = true;
            return;
        }
        this.stableCount.value = value == this.lastValue.value ? this.stableCount.value + 1 : 0;
        this.lastValue.value = value;
        this.currentValue.value = value;
        this.tracker.handler.post(new PostedCallback(this.selfHolder, 1));
    }
}
