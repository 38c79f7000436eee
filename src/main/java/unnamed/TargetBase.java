package unnamed;

/** A violation found on a fragment: the fragment and a message that describes it. */
public abstract class TargetBase extends RuntimeException {
    public final Fragment fragment;

    public TargetBase(Fragment fragment, String message) {
        super(message);
        this.fragment = fragment;
    }
}
