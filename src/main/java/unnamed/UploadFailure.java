/*
 * Failure outcome of an upload, holding an error message and whether the data and the video were
 * uploaded. equals compares the message with Preconditions.areEqual and the two flags directly,
 * and hashCode folds the same fields with factor 31.
 */
package unnamed;

public final class UploadFailure extends UploadResult {

    public final String errorMessage;
    public final boolean dataUploaded;
    public final boolean videoUploaded;

    public UploadFailure(String errorMessage, boolean dataUploaded, boolean videoUploaded) {
        this.errorMessage = errorMessage;
        this.dataUploaded = dataUploaded;
        this.videoUploaded = videoUploaded;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof UploadFailure)) {
            return false;
        } else {
            final UploadFailure that = (UploadFailure) other;
            if (!Preconditions.areEqual(this.errorMessage, that.errorMessage)) {
                return false;
            } else if (this.dataUploaded != that.dataUploaded) {
                return false;
            } else {
                return this.videoUploaded == that.videoUploaded;
            }
        }
    }

    public int hashCode() {
        // errorMessage.hashCode() is called directly, so hashing needs a non-null message; for
        // example, flags true and false give (m*31 + 1231)*31 + 1237.
        int result = this.errorMessage.hashCode();
        result = (result * 31 + Boolean.hashCode(this.dataUploaded)) * 31;
        return result + Boolean.hashCode(this.videoUploaded);
    }

    public String toString() {
        return "Failure(errorMessage=" + this.errorMessage
                + ", dataUploaded=" + this.dataUploaded
                + ", videoUploaded=" + this.videoUploaded + ")";
    }
}
