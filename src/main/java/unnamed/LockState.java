package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * The draw state of the overlay drawables (FrameLockManager.getLockState): how many draws they
 * made, whether every one has taken its last sample and whether any saw a change. DelayedTask2
 * also reads a queue's closed flag through stateUpdater: 1 means closed.
 */
public final class LockState {
    public static final AtomicIntegerFieldUpdater<LockState> stateUpdater =
            AtomicIntegerFieldUpdater.newUpdater(LockState.class, "closed");

    public final int drawCount;
    public final boolean allSampled;
    public final boolean hasChanges;
    public volatile int closed;

    public LockState(int drawCount, boolean allSampled, boolean hasChanges) {
        this.drawCount = drawCount;
        this.allSampled = allSampled;
        this.hasChanges = hasChanges;
    }

    @Override
    public String toString() {
        return "LockState(drawCount=" + drawCount + ", allSampled=" + allSampled + ", hasChanges=" + hasChanges + ")";
    }
}
