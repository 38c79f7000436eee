package unnamed;

/**
 * The gesture under way: the input it came from, its priority key (-1 for any priority), the
 * handler it goes to, and the state that watchers read.
 */
public final class BackInputHandler {
    public final HandlerStack stack;
    public final StateFlow state = new StateFlow();
    public Object activeInput;
    public int activeKey;
    public BackCallbackEntry activeEntry;

    public BackInputHandler(HandlerStack stack) {
        this.stack = stack;
    }

    /**
     * The newest enabled handler; key -1 accepts any priority.
     */
    public final BackCallbackEntry findEntry(int key) {
        return this.stack.topEnabled();
    }
}
