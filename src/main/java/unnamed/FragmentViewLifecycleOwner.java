package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;

/** The lifecycle and saved state of a fragment's view, which is shorter than the fragment's own. */
public final class FragmentViewLifecycleOwner implements androidx.lifecycle.LifecycleOwner, LifecycleOwner, SavedStateRegistryOwner {
    public final Fragment fragment;
    public final LifecycleRegistry lifecycleRegistry;
    public final SavedStateRegistryController savedStateController;

    public FragmentViewLifecycleOwner(Fragment fragment) {
        this.fragment = fragment;
        this.lifecycleRegistry = new LifecycleRegistry(this);
        this.savedStateController = SavedStateRegistryController.create(this);
    }

    @Override
    public final Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }

    @Override
    public final SavedStateRegistry getSavedStateRegistry() {
        return this.savedStateController.getSavedStateRegistry();
    }
}
