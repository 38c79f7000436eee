/*
 * Value holder that pairs a file extension, a response JSON key and a content type, with
 * field-wise equality, a matching hash and a readable string.
 */
package unnamed;

public final class FileUploadInfo {
    public final String contentType;
    public final String extension;
    public final String responseJsonKey;

    /**
     * The arguments come in the order extension, responseJsonKey, contentType, which is not the
     * order in which the fields are declared.
     */
    public FileUploadInfo(String str, String str2, String str3) {
        this.extension = str;
        this.responseJsonKey = str2;
        this.contentType = str3;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FileUploadInfo)) {
            return false;
        }
        FileUploadInfo fileUploadInfo = (FileUploadInfo) obj;
        return Preconditions.areEqual(this.extension, fileUploadInfo.extension) && Preconditions.areEqual(this.responseJsonKey, fileUploadInfo.responseJsonKey) && Preconditions.areEqual(this.contentType, fileUploadInfo.contentType);
    }

    public final int hashCode() {
        // Hashes are combined in the order extension, responseJsonKey, contentType with a
        // multiplier of 31, covering the same fields that equals compares. extension and
        // contentType are dereferenced directly, so a null in either throws NullPointerException
        // here.
        return this.contentType.hashCode() + Builders.combine(this.extension.hashCode() * 31, 31, this.responseJsonKey);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("UXCamFileUploadInfo(extension=");
        sb.append(this.extension);
        sb.append(", responseJsonKey=");
        sb.append(this.responseJsonKey);
        sb.append(", contentType=");
        return StringFormatter.build(sb, this.contentType, ')');
    }
}
