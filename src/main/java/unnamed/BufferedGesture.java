package unnamed;

/**
 * A scroll move held back by TouchGestureListener until the scroll ends, with its tap context.
 */
public final class BufferedGesture {
    public final GestureEvent gesture;
    public final TapContext context;

    public BufferedGesture(GestureEvent gesture, TapContext context) {
        Preconditions.checkNotNullParameter(gesture, "gesture");
        Preconditions.checkNotNullParameter(context, "context");
        this.gesture = gesture;
        this.context = context;
    }
}
