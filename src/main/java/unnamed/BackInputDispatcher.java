package unnamed;

/**
 * What an input added to a HandlerRegistry reports its back gestures to.
 */
public final class BackInputDispatcher {
    public final BackInputHandler inputHandler;
    public final DispatcherOwner owner;
    public final int priority;

    public BackInputDispatcher(HandlerRegistry registry, int priority) {
        this.inputHandler = registry.inputHandler;
        this.owner = registry.owner;
        this.priority = priority;
    }

    /**
     * Starts a gesture from the input: it goes to the newest enabled handler.
     */
    public final void register(OnBackCallback input, Object event) {
        BackInputHandler handler = this.inputHandler;
        handler.activeInput = input;
        handler.activeKey = -1;
        handler.activeEntry = handler.findEntry(-1);
        input.enabled = true;
        handler.state.updateState(event, BackEventState.IN_PROGRESS);
    }

    public final void progress(OnBackCallback input, Object event) {
        if (input.equals(this.inputHandler.activeInput)) {
            this.inputHandler.state.updateState(event, BackEventState.IN_PROGRESS);
        }
    }

    /**
     * Drops the gesture without reaching any handler.
     */
    public final void cancel(OnBackCallback input) {
        BackInputHandler handler = this.inputHandler;
        if (input.equals(handler.activeInput)) {
            handler.activeEntry = null;
            handler.activeKey = 0;
            handler.activeInput = null;
            handler.state.updateState(null, BackEventState.IDLE);
        }
        input.enabled = false;
    }
}
