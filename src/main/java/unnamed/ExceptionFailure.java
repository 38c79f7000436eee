/*
 * Immutable failure value holding a CaptureException, an error code and an attempt count, with
 * value equality over all three fields and a readable toString.
 */
package unnamed;

public final class ExceptionFailure implements BitmapResult {
    public final int attemptCount;
    public final CaptureException exception;
    public final int errorCode;

    public ExceptionFailure(CaptureException exception, int errorCode, int attemptCount) {
        this.exception = exception;
        this.errorCode = errorCode;
        this.attemptCount = attemptCount;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality calls exception.equals directly, so this side's exception must be non-null; a
        // null exception on the other side just compares unequal.
        if (this != obj) {
            if (obj instanceof ExceptionFailure) {
                ExceptionFailure exceptionFailure = (ExceptionFailure) obj;
                if (this.exception.equals(exceptionFailure.exception) && this.errorCode == exceptionFailure.errorCode && this.attemptCount == exceptionFailure.attemptCount) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes the same three fields that equals compares, keeping the two consistent; it also
        // dereferences exception, so a null exception throws here.
        return Integer.hashCode(this.attemptCount) + HashCombiner.combineInt(this.errorCode, this.exception.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Failure(exception=");
        sb.append(this.exception);
        sb.append(", errorCode=");
        sb.append(this.errorCode);
        sb.append(", attemptCount=");
        return StringFormatter.format(sb, this.attemptCount, ')');
    }
}
