package unnamed;

import android.content.Intent;

/**
 * One in-app update install status as Play Core broadcasts it: the status, the download progress,
 * the install error code and the package it is about.
 */
public final class InstallState {
    public final int installStatus;
    public final long bytesDownloaded;
    public final long totalBytesToDownload;
    public final int installErrorCode;
    public final String packageName;

    public InstallState(int installStatus, long bytesDownloaded, long totalBytesToDownload, int installErrorCode, String packageName) {
        this.installStatus = installStatus;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.installErrorCode = installErrorCode;
        this.packageName = packageName;
    }

    /** Reads the state from the extras of an ACTION_INSTALL_STATUS broadcast; a missing extra reads as 0. */
    public static InstallState fromIntent(Intent intent) {
        return new InstallState(intent.getIntExtra("install.status", 0),
                intent.getLongExtra("bytes.downloaded", 0L),
                intent.getLongExtra("total.bytes.to.download", 0L),
                intent.getIntExtra("error.code", 0),
                intent.getStringExtra("package.name"));
    }

    @Override
    public String toString() {
        return "InstallState{installStatus=" + installStatus + ", bytesDownloaded=" + bytesDownloaded
                + ", totalBytesToDownload=" + totalBytesToDownload + ", installErrorCode=" + installErrorCode
                + ", packageName=" + packageName + "}";
    }
}
