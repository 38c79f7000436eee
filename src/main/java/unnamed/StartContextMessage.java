/*
 * Builds one of three log lines about a recorder start context, chosen by kind, when build is
 * called.
 */
package unnamed;

import com.uxcam.screenaction.log.LogMessage;

public final class StartContextMessage implements LogMessage {
    public final int kind;
    public final RecorderConfig context;

    public StartContextMessage(RecorderConfig context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final String build() {
        // Kind 0 reports the local session id, kind 1 the backend id, and any other kind reports
        // all three values: local id, backend id and offline flag.
        switch (kind) {
            case 0:
                return "[SERVICE_START_CONTEXT] Created offline session state in orchestrator: " + context.localSessionId;
            case 1:
                return "[SERVICE_START_CONTEXT] Online session - backend ID will be saved on completion: " + context.backendSessionId;
            default:
                return "[VIDEO_START_CONTEXT] Starting with context: local=" + context.localSessionId + ", backend=" + context.backendSessionId
                        + ", offline=" + context.offline;
        }
    }
}
