/*
 * A mutable record of one fragment operation: the fragment, its container id, four animation ids,
 * a deferred flag, and a current and a maximum lifecycle state.
 */
package unnamed;

public final class FragmentOp {
    public int containerId;
    public Fragment fragment;
    public LifecycleState maxState;
    public int exitAnim;
    public int enterAnim;
    public int popExitAnim;
    public int popEnterAnim;
    public boolean deferred;
    public LifecycleState state;

    public FragmentOp(Fragment fragment, int containerId) {
        this.containerId = containerId;
        this.fragment = fragment;
        this.deferred = false;
        // Both the current and the maximum state start at RESUMED.
        this.state = this.maxState = LifecycleState.RESUMED;
    }

    /**
     * Works like the two-argument form, except that deferred starts as true.
     */
    public FragmentOp(Fragment fragment, int containerId, int flag) {
        this.containerId = containerId;
        this.fragment = fragment;
        this.deferred = true;
        this.state = this.maxState = LifecycleState.RESUMED;
    }

    /**
     * Leaves every field at its default: zero ids, a null fragment, null states and deferred
     * false.
     */
    public FragmentOp() {}
}
