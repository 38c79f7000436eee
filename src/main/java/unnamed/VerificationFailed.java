/*
 * Failure value carrying an app key, a reason, an optional error message, a retry flag and its
 * creation time. The timestamp is read from the wall clock in the constructor and takes part in
 * equals and hashCode, so two failures built with the same arguments in different milliseconds are
 * not equal.
 */
package unnamed;

public final class VerificationFailed extends HashCombiner {
    public final String appKey;
    public final String reason;
    public final String errorMessage;
    public final boolean retryable;
    public final long timestamp;

    public VerificationFailed(String str, String str2, String str3, boolean z) {
        super(25);
        // appKey and reason are checked for null; errorMessage stays nullable.
        Preconditions.checkNotNullParameter(str, "appKey");
        Preconditions.checkNotNullParameter(str2, "reason");
        this.appKey = str;
        this.reason = str2;
        this.errorMessage = str3;
        this.retryable = z;
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VerificationFailed)) {
            return false;
        }
        VerificationFailed verificationFailed = (VerificationFailed) obj;
        return Preconditions.areEqual(this.appKey, verificationFailed.appKey) && Preconditions.areEqual(this.reason, verificationFailed.reason) && Preconditions.areEqual(this.errorMessage, verificationFailed.errorMessage) && this.retryable == verificationFailed.retryable && this.timestamp == verificationFailed.timestamp;
    }

    @Override
    public final int hashCode() {
        // A null errorMessage contributes 0, so a missing message hashes the same as a message
        // whose hash is 0; the retry flag and the timestamp are folded in last.
        int combineStringHash = Builders.combineHash(this.appKey.hashCode() * 31, 31, this.reason);
        String str = this.errorMessage;
        return Long.hashCode(this.timestamp) + ViewUtils2.combineHash((combineStringHash + (str == null ? 0 : str.hashCode())) * 31, this.retryable);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("VerificationFailed(appKey=");
        sb.append(this.appKey);
        sb.append(", reason=");
        sb.append(this.reason);
        sb.append(", errorMessage=");
        sb.append(this.errorMessage);
        sb.append(", retryable=");
        sb.append(this.retryable);
        sb.append(", timestamp=");
        return StringFormatter.appendLongAndClose(sb, this.timestamp, ')');
    }
}
