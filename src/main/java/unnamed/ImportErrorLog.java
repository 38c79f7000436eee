package unnamed;

import com.uxcam.screenaction.log.LogMessage;

/**
 * Log text for a failure of the gesture and window hooks; kind picks what failed, and the cause
 * follows the text. Kind 7: the touch hit target could not be resolved. Kind 8: the AI text
 * occlusion engine class could not be loaded. Kind 9: the window callback could not be attached
 * to a view's window. Kinds 3 to 6 are the session recovery journal: 3 clearing it, 4 dropping its
 * video fields, 5 recording the video in it, 6 recording a crash in it. Kind 1: a session's folder
 * could not be prepared, cleared or cancelled for its upload. Kind 2: an H.264 file could not be
 * closed.
 */
public final class ImportErrorLog implements LogMessage {
    public final Throwable cause;
    public final int kind;

    public ImportErrorLog(Throwable cause, int kind) {
        this.cause = cause;
        this.kind = kind;
    }

    @Override
    public final String build() {
        String text;
        switch (this.kind) {
            case 1:
                text = "Failed to prepare or clear the session folder for upload: ";
                break;
            case 2:
                text = "Failed to close the H.264 file: ";
                break;
            case 3:
                text = "Failed to clear the session recovery journal: ";
                break;
            case 4:
                text = "Failed to mark the video missing in the session recovery journal: ";
                break;
            case 5:
                text = "Failed to record the video in the session recovery journal: ";
                break;
            case 6:
                text = "Failed to record the crash in the session recovery journal: ";
                break;
            case 7:
                text = "Failed to resolve the touch hit target: ";
                break;
            case 8:
                text = "AI text occlusion engine class could not be loaded: ";
                break;
            case 9:
                text = "Failed to attach the window callback: ";
                break;
            default:
                text = "Error: ";
                break;
        }
        return text + this.cause;
    }
}
