package unnamed;

import android.os.Bundle;

/**
 * Short leftover name: a saved-state registry. d asks for the saved-state handles to be attached
 * again when the owner is next recreated. restoredState holds the bundles restored per key until
 * each is consumed.
 */
public final class y21 {
    public boolean reattachOnRecreation;
    public Bundle restoredState;

    public final void d() {
        this.reattachOnRecreation = true;
    }

    /** Hands out the state restored under key once; later calls for the same key get null. */
    public final Bundle consumeRestoredStateForKey(String key) {
        Bundle restored = this.restoredState;
        if (restored == null) {
            return null;
        }
        Bundle result = restored.getBundle(key);
        restored.remove(key);
        if (restored.isEmpty()) {
            this.restoredState = null;
        }
        return result;
    }
}
