package unnamed;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a host's fragments (manager), its back stack of transactions (records) and the callbacks
 * registered for fragment lifecycle events (AndroidX FragmentManager).
 */
public class FragmentTransitionManager {
    public static final int POP_BACK_STACK_INCLUSIVE = 1;

    public final FragmentStore manager = new FragmentStore();
    public final ArrayList records = new ArrayList();
    public final ArrayList transitionListeners = new ArrayList();
    public final CopyOnWriteArrayList<ClientCallback> lifecycleCallbacks = new CopyOnWriteArrayList<>();
    public TransactionRecord currentRecord;
    public Fragment currentFragment;

    public static boolean isLoggable(int level) {
        return Log.isLoggable("FragmentManager", level);
    }

    /** The fragments that the operations of record touch, each once, in order. */
    public static Set<Fragment> fragmentsOf(TransactionRecord record) {
        Set<Fragment> fragments = new LinkedHashSet<>();
        for (Object op : record.ops) {
            Fragment fragment = ((FragmentOp) op).fragment;
            if (fragment != null) {
                fragments.add(fragment);
            }
        }
        return fragments;
    }

    public final void registerCallbacks(ClientCallback callback) {
        this.lifecycleCallbacks.add(callback);
    }

    /**
     * Moves the back-stack records down to the entry at index id (with flags 1 that entry too; a
     * negative id means the last entry, or all with flags 1) into records, newest first, each marked
     * as a pop. False when there is nothing to pop.
     */
    public final boolean popState(int id, int flags, ArrayList records, ArrayList isRecordPop) {
        ArrayList backStack = this.records;
        if (backStack.isEmpty()) {
            return false;
        }
        boolean inclusive = (flags & POP_BACK_STACK_INCLUSIVE) != 0;
        int index;
        if (id < 0) {
            index = inclusive ? 0 : backStack.size() - 1;
        } else {
            if (id >= backStack.size()) {
                return false;
            }
            index = inclusive ? id : id + 1;
        }
        if (index >= backStack.size()) {
            return false;
        }
        for (int i = backStack.size() - 1; i >= index; i--) {
            records.add(backStack.remove(i));
            isRecordPop.add(Boolean.TRUE);
        }
        return true;
    }

    /** Pops at once, as popState does, and reports whether anything was popped. */
    public final boolean popImmediate(int id, int flags) {
        return popState(id, flags, new ArrayList(), new ArrayList());
    }

    /** The added fragments, by class name, and the size of the back stack. */
    public final Bundle saveState() {
        Bundle bundle = new Bundle();
        ArrayList<String> added = new ArrayList<>();
        for (Fragment fragment : this.manager.getFragments()) {
            added.add(fragment.getClass().getName());
        }
        bundle.putStringArrayList("added", added);
        bundle.putInt("backStackSize", this.records.size());
        return bundle;
    }
}
