package unnamed;

/**
 * Takes the view a touch gesture was resolved to (null when none was found) and records the
 * gesture with it: the view becomes the gesture's target, the touch session for the gesture is
 * begun and the gesture joins the tap path.
 */
public final class GestureTargetCallback {
    private final TouchGestureListener listener;
    private final GestureEvent gesture;
    private final SessionSink sessionSink;
    private final boolean isWithoutGesture;
    private final long gestureTime;

    public GestureTargetCallback(TouchGestureListener listener, GestureEvent gesture, SessionSink sessionSink,
            boolean isWithoutGesture, long gestureTime) {
        this.listener = listener;
        this.gesture = gesture;
        this.sessionSink = sessionSink;
        this.isWithoutGesture = isWithoutGesture;
        this.gestureTime = gestureTime;
    }

    public final void onTarget(ViewProperties target) {
        gesture.target = target;
        listener.beginTouchSession(sessionSink, gesture, isWithoutGesture, gestureTime);
        listener.trackPath(gesture);
    }
}
