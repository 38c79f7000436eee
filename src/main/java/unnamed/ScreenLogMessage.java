package unnamed;

import com.uxcam.screenaction.log.LogMessage;

/**
 * Log texts of the screen video controller, by kind.
 */
public final class ScreenLogMessage implements LogMessage {
    public final int kind;

    public ScreenLogMessage(int kind) {
        this.kind = kind;
    }

    @Override
    public final String build() {
        switch (this.kind) {
            case 2:
                return "Video encoding failed and no fallback encoder is left";
            case 3:
                return "Failed to release the encoder before switching to the fallback";
            case 4:
                return "Encoder configuration created";
            case 5:
                return "No capture session in the recording snapshot; frames come from the blank output";
            case 6:
                return "Failed to create the frame output; frames come from the blank output";
            default:
                return "Screen video controller event " + this.kind;
        }
    }
}
