/*
 * Saved-state provider that picks its work by kind. Kind 0 moves a FlutterFragmentActivity's
 * fragment lifecycle to ON_STOP and saves an empty Bundle. Kind 1, kind 2 and any other kind hand
 * the saving to their target, each assuming its own target type.
 */
package unnamed;

import android.os.Bundle;

import io.flutter.embedding.android.FlutterFragmentActivity;

public final class BundleSupplier implements androidx.savedstate.SavedStateRegistry.SavedStateProvider {
    public final int kind;
    public final Object target;

    public BundleSupplier(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Bundle saveState() {
        switch (this.kind) {
            case 0:
                // target must have the type this kind expects, or the cast throws
                // ClassCastException.
                FlutterFragmentActivity flutterFragmentActivity = (FlutterFragmentActivity) this.target;
                flutterFragmentActivity.markFragmentsCreated();
                flutterFragmentActivity.mFragmentLifecycleRegistry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
                return new Bundle();
            case 1:
                return ComponentHolder.saveState((ViewModelOwner) this.target);
            case 2:
                return ((FragmentTransitionManager) this.target).saveState();
            default:
                return StateRegistry.saveState((StateRegistry) this.target);
        }
    }
}
