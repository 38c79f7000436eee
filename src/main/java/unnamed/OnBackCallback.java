/*
 * A back callback that can detach itself from a BackInputDispatcher, and remove throws
 * IllegalStateException unless a dispatcher is attached. If this callback is the dispatcher's
 * active input under key -1, remove first completes that pending dispatch. It does so through the
 * active entry, or through the fallback callback when no entry is found, and then returns the
 * state to IDLE.
 */
package unnamed;

public abstract class OnBackCallback {
    public boolean enabled;
   public BackInputDispatcher dispatcher;

    public final void remove() {
        BackInputDispatcher dispatcher = this.dispatcher;
        if (dispatcher != null) {
            if (!enabled) {
                dispatcher.register(this, null);
            }
            BackInputHandler disp = dispatcher.inputHandler;
            DispatcherOwner context = dispatcher.owner;
            if (equals(disp.activeInput)) {
                if (-1 == disp.activeKey) {
                    BackCallbackEntry backEvent = disp.activeEntry;
                    if (backEvent == null) {
                        backEvent = disp.findEntry(-1);
                    }
                    // The active fields are cleared before any callback runs, so the handler
                    // invoked below already sees no active input.
                    disp.activeEntry = null;
                    disp.activeKey = 0;
                    disp.activeInput = null;
                    if (backEvent == null) {
                        ((OnBackPressedDispatcher) context.target).fallbackCallback.run();
                    } else {
                        backEvent.callback.handleOnBackPressed();
                    }
                    StateFlow stateFlow = disp.state;
                    BackEventState idle = BackEventState.IDLE;
                    stateFlow.updateState(null, idle);
                }
            }
            // Only enabled is cleared; the dispatcher reference stays set.
            enabled = false;
            return;
        }
        throw new IllegalStateException("This input is not added to any dispatcher.");
    }

    public void setEnabled(boolean z) {}
}
