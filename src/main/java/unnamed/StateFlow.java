package unnamed;

/**
 * The current back-gesture state and the last event that came with it, read by whoever watches the
 * dispatcher.
 */
public final class StateFlow {
    public volatile Object event;
    public volatile BackEventState value = BackEventState.IDLE;

    public final void updateState(Object event, BackEventState state) {
        synchronized (this) {
            this.event = event;
            this.value = state;
        }
    }
}
