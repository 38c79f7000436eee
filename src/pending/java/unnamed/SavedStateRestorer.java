package unnamed;

import android.os.Bundle;

/**
 * Attaches the fragment's saved state registry controller and restores it from
 * the "registryState" bundle of the fragment's saved state, if any.
 */
public final class SavedStateRestorer extends OnPreAttachedListener {
    public final Fragment fragment;

    public SavedStateRestorer(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void restoreSavedState() {
        Fragment fragment = this.fragment;
        // The controller is attached first, then saved-state handles are enabled, then it is
        // restored. Restore gets null when there is no saved state or no registryState bundle.
        fragment.mSavedStateRegistryController.performAttach();
        HashCombiner.enableSavedStateHandles(fragment);
        Bundle savedFragmentState = fragment.mSavedFragmentState;
        Bundle savedRegistry = savedFragmentState != null ? savedFragmentState.getBundle("registryState") : null;
        fragment.mSavedStateRegistryController.performRestore(savedRegistry);
    }
}
