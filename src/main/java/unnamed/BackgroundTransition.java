package unnamed;

/** The app was already in the background. Use the shared INSTANCE. */
public final class BackgroundTransition extends TransitionBase {
    public static final BackgroundTransition INSTANCE = new BackgroundTransition();

    private BackgroundTransition() {
    }

    @Override
    public final String toString() {
        return "AlreadyInBackground";
    }
}
