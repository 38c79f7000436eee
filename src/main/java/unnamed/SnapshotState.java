package unnamed;

import java.util.List;

/** The lifecycle state, the actions computed for it and the epoch, read at the same moment. */
public final class SnapshotState {
    public final LifecycleState2 state;
    public final List<FinalResult> actions;
    public final long epoch;

    public SnapshotState(LifecycleState2 state, List<FinalResult> actions, long epoch) {
        this.state = state;
        this.actions = actions;
        this.epoch = epoch;
    }

    @Override
    public String toString() {
        return "SnapshotState(state=" + state + ", actions=" + actions + ", epoch=" + epoch + ")";
    }
}
