package unnamed;

import com.uxcam.screenaction.log.LogMessage;

/**
 * Log text for a touch gesture that was dropped before recording, by kind: 0 when no recording is
 * running, 1 while gestures are paused.
 */
public final class DroppedGestureLog implements LogMessage {
    public final int type;
    public final int x;
    public final int y;
    public final int kind;

    public DroppedGestureLog(int type, int x, int y, int kind) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.kind = kind;
    }

    @Override
    public final String build() {
        switch (this.kind) {
            case 0:
                return "Gesture dropped, recording is not running: type=" + this.type + " x=" + this.x + " y=" + this.y;
            default:
                return "Gesture dropped, gestures are paused: type=" + this.type + " x=" + this.x + " y=" + this.y;
        }
    }
}
