package unnamed;

import java.util.WeakHashMap;

/**
 * A task posted to the main thread. Kind 8 clears the sensitive-view registry's caches (the watched
 * views and the automatically found views, which the next pass finds again) when a new activity
 * is tagged off the main thread; views the app registered stay.
 */
public final class MultiRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public MultiRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8: {
                SensitiveViewRegistryImpl registry = (SensitiveViewRegistryImpl) target;
                ((WeakHashMap) registry.attachedViews).clear();
                ((WeakHashMap) registry.autoViews).clear();
                break;
            }
            default:
                break;
        }
    }
}
