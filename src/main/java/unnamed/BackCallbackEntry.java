package unnamed;

/**
 * A back handler as the dispatcher sees it: the callback that a completed back gesture reaches.
 */
public class BackCallbackEntry {
    public final BackPressedCallback callback;

    public BackCallbackEntry(BackPressedCallback callback) {
        this.callback = callback;
    }
}
