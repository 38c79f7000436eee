package unnamed;

import com.uxcam.screenaction.log.LogMessage;

/**
 * Debug text of TouchGestureListener's drag detection. Kind 0: the second tap of a double tap
 * moved past the touch slop, so the first tap went out alone and the rest counts as a scroll.
 */
public final class DragLogMessage implements LogMessage {
    public final int kind;

    public DragLogMessage(int kind) {
        this.kind = kind;
    }

    @Override
    public final String build() {
        return "Double tap turned into a drag; first tap sent as a single tap";
    }
}
