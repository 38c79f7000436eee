package unnamed;

import org.json.JSONObject;

/**
 * The crash-recovery record of a session (its session_recovery.json journal): the session ids,
 * the crash data, whether crash filters cancelled the session, and the state of its video.
 * videoType is 1 for raw H.264, 2 for MP4 and 3 for zip.
 */
public final class CrashReport {
    public final String localSessionId;
    public final String backendSessionId;
    public final JSONObject crashData;
    public final Boolean crashFilterCancelled;
    public final boolean dataEncrypted;
    public final String videoPath;
    public final int videoType;
    public final boolean videoCompleted;
    public final boolean videoTargetEncrypted;

    public CrashReport(String localSessionId, String backendSessionId, JSONObject crashData, Boolean crashFilterCancelled,
                       boolean dataEncrypted, String videoPath, int videoType, boolean videoCompleted, boolean videoTargetEncrypted) {
        this.localSessionId = localSessionId;
        this.backendSessionId = backendSessionId;
        this.crashData = crashData;
        this.crashFilterCancelled = crashFilterCancelled;
        this.dataEncrypted = dataEncrypted;
        this.videoPath = videoPath;
        this.videoType = videoType;
        this.videoCompleted = videoCompleted;
        this.videoTargetEncrypted = videoTargetEncrypted;
    }

    @Override
    public String toString() {
        return "CrashReport(localSessionId=" + this.localSessionId + ", backendSessionId=" + this.backendSessionId
                + ", crashFilterCancelled=" + this.crashFilterCancelled + ", dataEncrypted=" + this.dataEncrypted
                + ", videoPath=" + this.videoPath + ", videoType=" + this.videoType + ", videoCompleted="
                + this.videoCompleted + ", videoTargetEncrypted=" + this.videoTargetEncrypted + ")";
    }
}
