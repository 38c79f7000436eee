package unnamed;

import java.util.ArrayList;

/**
 * OnBackPressedCallback: receives the back press once added to an OnBackPressedDispatcher, and
 * keeps the closeables that tie it to its owner's lifecycle.
 */
public abstract class BackPressedCallback {
    public final ArrayList<AutoCloseable> closeables = new ArrayList<>();

    public abstract void handleOnBackPressed();

    public final BackCallbackHandle createNavigationEventHandler$activity(CallbackOwnerAdapter adapter) {
        return new BackCallbackHandle(adapter);
    }

    public final void addCloseable$activity(AutoCloseable closeable) {
        this.closeables.add(closeable);
    }
}
