package unnamed;

import org.json.JSONObject;

/**
 * The upload authorisation of a verified session: the data.s3 object of the verify answer (the
 * presigned form per file type) and the upload info parsed from it.
 */
public final class UploadTokens {
    public final JSONObject s3;
    public final S3UploadInfo uploadInfo;

    public UploadTokens(JSONObject s3, S3UploadInfo uploadInfo) {
        this.s3 = s3;
        this.uploadInfo = uploadInfo;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UploadTokens)) {
            return false;
        }
        UploadTokens that = (UploadTokens) other;
        return Preconditions.areEqual(this.s3, that.s3) && Preconditions.areEqual(this.uploadInfo, that.uploadInfo);
    }

    @Override
    public int hashCode() {
        int result = this.s3 == null ? 0 : this.s3.hashCode();
        return result * 31 + (this.uploadInfo == null ? 0 : this.uploadInfo.hashCode());
    }

    @Override
    public String toString() {
        return "UploadTokens(s3=" + this.s3 + ", uploadInfo=" + this.uploadInfo + ")";
    }
}
