package unnamed;

/** Holder of the int read by WindowInsetsDispatcher before it dispatches insets. */
public final class WindowInsetsState {
    public static int value;

    private WindowInsetsState() {
    }
}
