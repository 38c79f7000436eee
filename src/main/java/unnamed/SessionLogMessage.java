/*
 * Carries a session id and a numeric type, and build picks the log text by type. The text comes
 * from the SDK's static helpers, from the bare id, or from a fixed tag-prefixed sentence joined
 * with the id. As a Transformer it also updates an UploadSession, recording this id and the
 * current time unless that session is cancelled.
 */
package unnamed;

import com.uxcam.UXCam;
import com.uxcam.screenaction.log.LogMessage;

/**
 * Log message about a session, its text chosen by type.
 */
public final class SessionLogMessage implements LogMessage, Transformer {
    public final int type;
    public final String sessionId;

    /**
     * The argument order is sessionId, then type. The type is read only by build.
     */
    public SessionLogMessage(String sessionId, int type) {
        this.type = type;
        this.sessionId = sessionId;
    }

    @Override
    public UploadSession apply2(UploadSession sessionState) {
        // A cancelled session is returned untouched. Otherwise lastError is overwritten with this
        // id and lastUpdated with wall-clock milliseconds. The same instance is returned either
        // way, mutated in place.
        if (!sessionState.cancelled) {
            sessionState.lastError = this.sessionId;
            sessionState.lastUpdated = System.currentTimeMillis();
        }
        return sessionState;
    }

    @Override
    public String build() {
        // Types 0 to 5 delegate to one-letter static helpers on the SDK class, whose text is not
        // built here. Type 6 returns the id unchanged.
        switch (this.type) {
            case 1:
                return UXCam.h(this.sessionId);

            case 2:
                return UXCam.f(this.sessionId);

            case 3:
                return UXCam.n(this.sessionId);

            case 4:
                return UXCam.c(this.sessionId);

            case 5:
                return UXCam.G(this.sessionId);

            case 0:
                return UXCam.j(this.sessionId);

            case 6:
                return this.sessionId;

            case 7:
                return Constants.concat("[CRASH-RECOVERY] Encrypted file missing after recovery for session: ", this.sessionId);

            case 8:
                return Constants.concat("[SERVICE_STOP] Debug log finalized for session: ", this.sessionId);

            case 9:
                return Constants.concat("[SESSION-RECOVERY] Cancelling crash session without recoverable data file: ", this.sessionId);

            case 10:
                // Types 10, 11 and 21 place the id between two fixed fragments. Types 19 and 20
                // place it before the fixed text, and the other types from 7 on place it after a
                // prefix.
                return StringFormat.wrap("[UPLOAD-FLOW] Session ", this.sessionId, " has a newer owner; ignoring the skipped result");

            case 11:
                return StringFormat.wrap("[UPLOAD-FLOW] Session ", this.sessionId, " has a newer owner; recording the failure without rescheduling");

            case 12:
                return Constants.concat("[OFFLINE-SESSION] Created offline session state: ", this.sessionId);

            case 13:
                return Constants.concat("Occlusion has been set on ", this.sessionId);

            case 14:
                return Constants.concat("Event loss detected: ", this.sessionId);

            case 15:
                return Constants.concat("filter11: deleted video artifacts in ", this.sessionId);

            case 16:
                return StringFormat.withPrefix("j00> we have a bunch of ", this.sessionId);

            case 17:
                return Constants.concat("Video path is null for session: ", this.sessionId);

            case 18:
                return Constants.concat("Video directory does not exist or is not a directory: ", this.sessionId);

            case 19:
                return StringFormat.withSuffix(this.sessionId, " Unable to decrement offline counter: context null");

            case 20:
                return StringFormat.withSuffix(this.sessionId, " Unable to decrement offline counter: context null");

            case 21:
                return StringFormat.wrap("[UPLOAD-FLOW] Session local=", this.sessionId, " already cleaned up, skipping duplicate cleanup");

            case 22:
                return Constants.concat("Deleted session folder with no uploadable files ", this.sessionId);

            case 23:
                return Constants.concat("Deleted empty session folder ", this.sessionId);

            case 24:
                return Constants.concat("Failed to create state for recovered orphan session: ", this.sessionId);

            case 25:
                return Constants.concat("Recovered orphan session: ", this.sessionId);

            case 26:
                return Constants.concat("[SESSION-RECOVERY] Could not create state for journaled session, clearing journal and deferring to orphan recovery: ", this.sessionId);

            case 27:
                return Constants.concat("[SESSION-RECOVERY] Ignoring crash data because crash handling is disabled: ", this.sessionId);

            case 28:
                return Constants.concat("[SESSION-RECOVERY] Cancelling journaled crash session dropped by filter: ", this.sessionId);
        }
        // Any type without a case, such as -1 or 29, ends here.
        return Constants.concat("[SESSION-RECOVERY] Cancelling crash session without recoverable data file: ", this.sessionId);
    }
}
