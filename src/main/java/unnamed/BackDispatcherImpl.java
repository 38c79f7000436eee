package unnamed;

import java.util.ArrayList;

/**
 * What an OnBackPressedDispatcher creates on first use: its handler registry and the callbacks
 * added to it.
 */
public final class BackDispatcherImpl {
    public final HandlerRegistry registry;
    public final ArrayList<OnBackCallback> callbacks = new ArrayList<>();

    public BackDispatcherImpl(OnBackPressedDispatcher dispatcher) {
        this.registry = new HandlerRegistry(dispatcher);
    }
}
