package unnamed;

/**
 * A first tap that may become a double tap: where it went down and its context. The second down
 * fills in secondX, secondY and downTime; dispatched is set once the first tap went out on its
 * own because the second one turned into a drag.
 */
public final class PendingDoubleTap {
    public final float x;
    public final float y;
    public final TapContext context;
    public float secondX;
    public float secondY;
    public long downTime;
    public boolean secondDown;
    public boolean dispatched;

    public PendingDoubleTap(float x, float y, TapContext context) {
        Preconditions.checkNotNullParameter(context, "context");
        this.x = x;
        this.y = y;
        this.context = context;
    }
}
