/*
 * Adapts a Fragment to ViewHost, finding child views through the fragment's current root view.
 */
package unnamed;

import android.view.View;

public final class FragmentViewAccess extends ViewHost {
    public final Fragment fragment;

    public FragmentViewAccess(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final View findChildView(int i) {
        Fragment fragment = this.fragment;
        // mView is read again on each call, so a replaced root view is picked up. A null view
        // throws instead of returning null, so callers check isAvailable first.
        View view = fragment.mView;
        if (view != null) {
            return view.findViewById(i);
        }
        throw new IllegalStateException("Fragment " + fragment + " does not have a view");
    }

    @Override
    public final boolean isAvailable() {
        return this.fragment.mView != null;
    }
}
