/*
 * Builds one log line about a session file, with the text chosen by a numeric message id given at
 * construction. The text is made only when build is called, so values read from the file, such as
 * its length, reflect the file at that moment rather than when the message was created. Most ids
 * put a fixed phrase before the file's absolute path through AppHelper.appendAbsolutePath. A few
 * use the file name, its path as given, or its size instead.
 */
package unnamed;

import com.uxcam.screenaction.log.LogMessage;

import java.io.File;

public final class RecoveryLogMessage implements LogMessage {
    public final int messageId;
    public final File file;

    public RecoveryLogMessage(File file, int i) {
        this.messageId = i;
        this.file = file;
    }

    @Override // com.uxcam.screenaction.log.LogMessage
    public final String build() {
        // Each id picks one fixed phrase; ids outside 0 to 20, negatives included, fall through to
        // the default message.
        switch (this.messageId) {
            case 0:
                StringBuilder sb = new StringBuilder("[VIDEO-RECOVERY] Encrypted file missing after encrypting ");
                // Only the bare file name is logged here, without its directory.
                sb.append(this.file.getName());
                return sb.toString();
            case 1:
                StringBuilder sb2 = new StringBuilder("Video encoding complete: ");
                return AppHelper.appendAbsolutePath(this.file, sb2);
            case 2:
                StringBuilder sb3 = new StringBuilder("Skipping manifest save - session folder no longer exists: ");
                return AppHelper.appendAbsolutePath(this.file, sb3);
            case 3:
                StringBuilder sb4 = new StringBuilder("Failed to read backend session ID from disk for folder: ");
                return AppHelper.appendAbsolutePath(this.file, sb4);
            case 4:
                StringBuilder sb5 = new StringBuilder("[SESSION-RECOVERY] Failed to delete temp journal: ");
                return AppHelper.appendAbsolutePath(this.file, sb5);
            case 5:
                StringBuilder sb6 = new StringBuilder("[SESSION-RECOVERY] Failed to create journal parent: ");
                return AppHelper.appendAbsolutePath(this.file, sb6);
            case 6:
                StringBuilder sb7 = new StringBuilder("[SESSION-RECOVERY] Failed to delete previous backup: ");
                return AppHelper.appendAbsolutePath(this.file, sb7);
            case 7:
                StringBuilder sb8 = new StringBuilder("[SESSION-RECOVERY] Failed to delete journal backup: ");
                return AppHelper.appendAbsolutePath(this.file, sb8);
            case 8:
                StringBuilder sb9 = new StringBuilder("[SESSION-RECOVERY] Failed to delete journal: ");
                return AppHelper.appendAbsolutePath(this.file, sb9);
            case 9:
                // Ids 7 and 9 produce the same text, so the log line alone cannot tell them apart.
                StringBuilder sb10 = new StringBuilder("[SESSION-RECOVERY] Failed to delete journal backup: ");
                return AppHelper.appendAbsolutePath(this.file, sb10);
            case 10:
                StringBuilder sb11 = new StringBuilder("Failed to remove plaintext checkpoint: ");
                return AppHelper.appendAbsolutePath(this.file, sb11);
            case 11:
                StringBuilder sb12 = new StringBuilder("Failed to remove a checkpoint the final write will not keep: ");
                return AppHelper.appendAbsolutePath(this.file, sb12);
            case 12:
                // File.length returns 0 for a missing file, so a file that is gone before build
                // logs Size: 0 bytes.
                return "Data file written successfully. Size: " + this.file.length() + " bytes";
            case 13:
                // The caller chooses id 13; build itself only reports the current length and
                // applies no size threshold.
                return "Data file seems suspiciously small: " + this.file.length() + " bytes";
            case 14:
                StringBuilder sb13 = new StringBuilder("[SESSION-RECOVERY] Failed to remove discarded video marker: ");
                return AppHelper.appendAbsolutePath(this.file, sb13);
            case 15:
                StringBuilder sb14 = new StringBuilder("[SESSION-RECOVERY] Failed to mark discarded video: ");
                return AppHelper.appendAbsolutePath(this.file, sb14);
            case 16:
                StringBuilder sb15 = new StringBuilder("[SESSION-RECOVERY] Failed to delete discarded video: ");
                return AppHelper.appendAbsolutePath(this.file, sb15);
            case 17:
                StringBuilder sb16 = new StringBuilder("Preserving session debug log file, cleaned other artifacts: ");
                return AppHelper.appendAbsolutePath(this.file, sb16);
            case 18:
                StringBuilder sb17 = new StringBuilder("Deleted session folder: ");
                return AppHelper.appendAbsolutePath(this.file, sb17);
            case 19:
                // Uses getPath, which stays relative if the File was built from a relative path,
                // unlike the other cases.
                return "Deleted file: " + this.file.getPath();
            case 20:
                // Builds the absolute path inline instead of going through AppHelper.
                return "[SESSION-DATA] Failed to delete temp data artifact: " + this.file.getAbsolutePath();
            default:
                StringBuilder sb18 = new StringBuilder("[SESSION-RECOVERY] Ignoring journaled video outside session folder: ");
                return AppHelper.appendAbsolutePath(this.file, sb18);
        }
    }
}
