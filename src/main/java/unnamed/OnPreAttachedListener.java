package unnamed;

/** Run on a fragment just before it is attached: restores its saved state. */
public abstract class OnPreAttachedListener {
    public abstract void restoreSavedState();
}
