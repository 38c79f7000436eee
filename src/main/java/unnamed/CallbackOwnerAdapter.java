package unnamed;

/**
 * Pairs an OnBackPressedCallback with the lifecycle owner it was added for.
 */
public final class CallbackOwnerAdapter {
    public final LifecycleOwner owner;
    public final BackPressedCallback callback;

    public CallbackOwnerAdapter(LifecycleOwner owner, BackPressedCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
}
