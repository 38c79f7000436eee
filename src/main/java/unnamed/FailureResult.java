/*
 * Immutable Outcome describing a failure by code and attempt count, optionally carrying the
 * Exception involved and whether the attempt timed out; equals, hashCode and toString cover all
 * four fields.
 */
package unnamed;

public final class FailureResult implements Outcome {
    public final int attemptCount;
    public final int code;
    public final Exception error;
    public final boolean timedOut;

    /**
     * Shorthand for a failure with no recorded error that did not time out.
     */
    public FailureResult(int code, int attemptCount) {
        this(code, attemptCount, null, false);
    }

    public FailureResult(int code, int attemptCount, Exception error, boolean timedOut) {
        this.code = code;
        this.attemptCount = attemptCount;
        this.error = error;
        this.timedOut = timedOut;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FailureResult)) {
            return false;
        }
        FailureResult failureResult = (FailureResult) obj;
        // error may be null on either side, so it goes through equalsNullable rather than
        // error.equals.
        if (this.code == failureResult.code && this.attemptCount == failureResult.attemptCount && Preconditions.equalsNullable(this.error, failureResult.error)) {
            return this.timedOut == failureResult.timedOut;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int combineInt = HashCombiner.combineInt(this.attemptCount, Integer.hashCode(this.code) * 31);
        Exception exc = this.error;
        // A null error contributes 0, so two results with null errors hash alike, just as equals
        // treats them as equal.
        return Boolean.hashCode(this.timedOut) + ((combineInt + (exc == null ? 0 : exc.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Failure(code=");
        sb.append(this.code);
        sb.append(", attemptCount=");
        sb.append(this.attemptCount);
        sb.append(", error=");
        sb.append(this.error);
        sb.append(", timedOut=");
        return Builders.finish(sb, this.timedOut, ')');
    }
}
