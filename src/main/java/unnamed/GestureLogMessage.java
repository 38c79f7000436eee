package unnamed;

import com.uxcam.screenaction.log.LogMessage;

/**
 * Debug text about a gesture TouchGestureListener handles. Kind 1: the gesture is processed at
 * once, after any buffered scroll moves were flushed.
 */
public final class GestureLogMessage implements LogMessage {
    public final GestureEvent gesture;
    public final int kind;

    public GestureLogMessage(GestureEvent gesture, int kind) {
        this.gesture = gesture;
        this.kind = kind;
    }

    @Override
    public final String build() {
        if (kind == 1) {
            return "Processing gesture type=" + gesture.type + " at (" + gesture.x + ", " + gesture.y + ")";
        }
        return "Gesture type=" + gesture.type + " at (" + gesture.x + ", " + gesture.y + ")";
    }
}
