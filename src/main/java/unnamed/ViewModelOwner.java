package unnamed;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

/**
 * An activity that hosts fragments and keeps view models (AndroidX FragmentActivity): its fragment
 * manager, its lifecycle and its view model store.
 */
public abstract class ViewModelOwner extends Activity implements androidx.lifecycle.LifecycleOwner, ViewModelStoreHolder {
    public final FragmentTransitionManager mFragments = new FragmentTransitionManager();
    public final LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);
    public ViewModelStore mViewModelStore;

    public final FragmentTransitionManager getSupportFragmentManager() {
        return this.mFragments;
    }

    @Override
    public Lifecycle getLifecycle() {
        return this.mLifecycleRegistry;
    }

    /** Made on first use and kept for the life of the activity. */
    @Override
    public ViewModelStore getViewModelStore() {
        if (this.mViewModelStore == null) {
            this.mViewModelStore = new ViewModelStore();
        }
        return this.mViewModelStore;
    }
}
