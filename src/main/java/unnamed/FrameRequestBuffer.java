package unnamed;

/**
 * A bounded buffer made by ScreenUtils.createBuffer and kept as a BridgeHelper(18) delegate; it
 * holds at most capacity entries.
 */
public final class FrameRequestBuffer {
    public final int capacity;

    public FrameRequestBuffer(int capacity) {
        this.capacity = capacity;
    }
}
