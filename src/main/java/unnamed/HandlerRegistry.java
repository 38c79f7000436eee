package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * The handlers and inputs of one OnBackPressedDispatcher.
 */
public final class HandlerRegistry {
    public final LinkedHashSet<BackCallbackHandle> handlers = new LinkedHashSet<>();
    public final HandlerStack stack = new HandlerStack(this);
    public final BackInputHandler inputHandler = new BackInputHandler(this.stack);
    public final ArrayList<OnBackCallback> inputs = new ArrayList<>();
    public final DispatcherOwner owner;

    public HandlerRegistry(Object owner) {
        this.owner = new DispatcherOwner(owner);
    }

    /**
     * Adds an input with its priority slot (0 overlay, 1 default); it listens at once if a handler
     * is enabled.
     */
    public final void addInput(OnBackCallback input, int priority) {
        input.dispatcher = new BackInputDispatcher(this, priority);
        this.inputs.add(input);
        input.setEnabled(this.stack.topEnabled() != null);
    }
}
