package unnamed;

/** The app asked for the cancel through the API. Use the shared INSTANCE. */
public final class PrefixKindApiTransition extends TransitionBase {
    public static final PrefixKindApiTransition INSTANCE = new PrefixKindApiTransition();

    private PrefixKindApiTransition() {
    }

    @Override
    public final String toString() {
        return "ApiCall";
    }
}
