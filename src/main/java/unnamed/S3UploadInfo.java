package unnamed;

/**
 * From the verify answer: when the upload forms expire (epoch ms, 0 when unknown) and the URL to
 * report a cancelled session to.
 */
public final class S3UploadInfo {
    public final long expiresAt;
    public final String cancelledSessionUrl;

    public S3UploadInfo(long expiresAt, String cancelledSessionUrl) {
        this.expiresAt = expiresAt;
        this.cancelledSessionUrl = cancelledSessionUrl;
    }

    @Override
    public String toString() {
        return "S3UploadInfo(expiresAt=" + this.expiresAt + ", cancelledSessionUrl=" + this.cancelledSessionUrl + ")";
    }
}
