/*
 * Value object recording three longs, a context id, a capture time in milliseconds and a monotonic
 * nanosecond reading, with equality, hashing and printing over all three.
 */
package unnamed;

public final class FirstFrameForContext extends ScreenUtils {
    public final long contextId;
    public final long captureTimeMs;
    public final long monotonicNs;

    public FirstFrameForContext(long j, long j2, long j3) {
        this.contextId = j;
        this.captureTimeMs = j2;
        this.monotonicNs = j3;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FirstFrameForContext)) {
            return false;
        }
        FirstFrameForContext firstFrameForContext = (FirstFrameForContext) obj;
        return this.contextId == firstFrameForContext.contextId && this.captureTimeMs == firstFrameForContext.captureTimeMs && this.monotonicNs == firstFrameForContext.monotonicNs;
    }

    /**
     * Folds contextId and captureTimeMs through Preconditions.combineHash, then adds the
     * monotonicNs hash, so every field that equals compares also feeds the hash.
     */
    public final int hashCode() {
        return Long.hashCode(this.monotonicNs) + Preconditions.combineHash(Long.hashCode(this.contextId) * 31, this.captureTimeMs);
    }

    /**
     * The last field and the closing parenthesis are appended by
     * StringFormatter.appendLongAndClose rather than directly to the builder.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("FirstFrameForContext(contextId=");
        sb.append(this.contextId);
        sb.append(", captureTimeMs=");
        sb.append(this.captureTimeMs);
        sb.append(", monotonicNs=");
        return StringFormatter.appendLongAndClose(sb, this.monotonicNs, ')');
    }
}
