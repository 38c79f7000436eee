package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The fragments a fragment manager has added, in the order they were added. */
public final class FragmentStore {
    public final ArrayList<Fragment> added = new ArrayList<>();

    public final void addFragment(Fragment fragment) {
        synchronized (this.added) {
            this.added.add(fragment);
        }
        fragment.mAdded = true;
    }

    public final void removeFragment(Fragment fragment) {
        synchronized (this.added) {
            this.added.remove(fragment);
        }
        fragment.mAdded = false;
    }

    /** A copy, so callers may iterate while fragments are added or removed. */
    public final List<Fragment> getFragments() {
        if (this.added.isEmpty()) {
            return new ArrayList<>();
        }
        synchronized (this.added) {
            return new ArrayList<>(this.added);
        }
    }
}
