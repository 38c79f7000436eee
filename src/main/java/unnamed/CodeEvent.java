package unnamed;

import com.uxcam.screenaction.log.LogMessage;

/**
 * A fixed log line chosen by code: the steps of a pending-session upload pass (codes 25..28, from
 * DispatchRunnable kind 25).
 */
public final class CodeEvent implements LogMessage {
    public final int code;

    public CodeEvent(int code) {
        this.code = code;
    }

    @Override
    public String build() {
        switch (this.code) {
            case 25:
                return "Upload pass already running; this request is skipped";
            case 26:
                return "Upload pass started: collecting pending sessions";
            case 27:
                return "Pending sessions sorted; splitting them into ready and verification-pending lists";
            case 28:
                return "Upload pass finished: no session to upload";
            default:
                return "Upload pass event " + this.code;
        }
    }
}
