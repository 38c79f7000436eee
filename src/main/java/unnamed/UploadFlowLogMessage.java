/*
 * Builds log text about a session's upload flow. The `code` passed in picks one of five fixed
 * message templates, and the session id and detail text are filled into the chosen one.
 */
package unnamed;

import com.uxcam.screenaction.log.LogMessage;

public final class UploadFlowLogMessage implements LogMessage {

    public final int code;
    public final String sessionId;
    public final String detail;

    public UploadFlowLogMessage(int code, String sessionId, String detail) {
        super();
        this.code = code;
        this.sessionId = sessionId;
        this.detail = detail;
    }

    @Override
    public String build() {
        // Codes 0 to 4 select a template; any other code gives just "sessionId (detail)".
        switch (this.code) {
            default: {
                return this.sessionId + " (" + this.detail + ')';
            }
            case 0: {
                return "[CANCEL_ABANDONED] " + this.sessionId + ": " + this.detail;
            }
            case 1: {
                return "[UPLOAD-FLOW] Session " + this.sessionId + " reported failure (" + this.detail + ") but no state remains";
            }
            case 2: {
                return "[UPLOAD-FLOW] Session " + this.sessionId + " upload deferred (not counted as failure): " + this.detail;
            }
            case 3: {
                return "[UPLOAD-FLOW] Session " + this.sessionId + " reported terminal (" + this.detail + ") but no state or storage remains";
            }
            case 4: {
                return "[UPLOAD-FLOW] Session " + this.sessionId + " cannot be uploaded: " + this.detail + " - cleaning up";
            }
        }
    }
}
