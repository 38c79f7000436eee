package unnamed;

import android.os.Bundle;

/**
 * A saved-state registry, cut down from androidx's SavedStateRegistry. runOnNextRecreation asks for
 * the saved-state handles to be attached again when the owner is next recreated. restoredState holds
 * the bundles restored per key until each is consumed.
 */
public final class SavedStateRegistry {
    public boolean reattachOnRecreation;
    public Bundle restoredState;

    public final void runOnNextRecreation() {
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
