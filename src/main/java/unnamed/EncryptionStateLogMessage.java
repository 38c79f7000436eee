/*
 * Builds one of three log lines about the encryption state of a session's video file, chosen by
 * kind. Kind 0 is a crash-recovery re-encryption notice with the file's absolute path and byte
 * size. The other two kinds say that an isEncrypted flag disagreed with the file and was
 * corrected.
 */
package unnamed;

import com.uxcam.screenaction.log.LogMessage;

import java.io.File;

public final class EncryptionStateLogMessage implements LogMessage {

    public final int kind;

    public final String sessionId;

    public final File file;

    public EncryptionStateLogMessage(File file, String sessionId) {
        // The two-argument constructor always selects kind 0, the crash-recovery message.
        this.kind = 0;
        this.sessionId = sessionId;
        this.file = file;
    }

    @Override // com.uxcam.screenaction.log.LogMessage
    public final String build() {
        switch (this.kind) {
            case 0: {
                StringBuilder builder = StringFormatter.builderOf("[CRASH-RECOVERY] Re-encrypted video for crashed session: ", this.sessionId, " path=");
                File file = this.file;
                return builder.append(file.getAbsolutePath()).append(" size=").append(file.length()).toString();
            }
            case 1:
                return "[UPLOAD-FLOW] BUG: isEncrypted=true but file is " + this.file.getName() + " for session " + this.sessionId + ". Correcting to isEncrypted=false.";
            // Any kind other than 0 or 1 falls through to the isEncrypted=false message.
            default:
                return "[UPLOAD-FLOW] BUG: isEncrypted=false but file is " + this.file.getName() + " for session " + this.sessionId + ". Correcting to isEncrypted=true.";
        }
    }

    public EncryptionStateLogMessage(File file, String sessionId, int kind) {
        this.kind = kind;
        this.file = file;
        this.sessionId = sessionId;
    }
}
