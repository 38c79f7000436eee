/*
 * Holds eight screen-state fields and supports masked construction and copying, where bits in an
 * int decide which fields are kept. The mask constructor acts only on bit 64, and copy only on
 * bits 2, 32 and 128; other bits are ignored. equals, hashCode and toString each cover all eight
 * fields, so a new field must go into all three.
 */
package unnamed;

// Immutable snapshot of screen state.
public final class ScreenSnapshot {
    public final String screenName;
    public final String previousScreenName;
    public final Long contextId;
    public final boolean isStable;
    public final long transitionCompleteTimeNs;
    public final UploadListener transitionOcclusionSnapshot;
    public final String legacyScreenName;
    public final boolean firstFrameCaptured;

    public ScreenSnapshot(
            String screenName,
            String previousScreenName,
            Long contextId,
            boolean isStable,
            long transitionCompleteTimeNs,
            UploadListener transitionOcclusionSnapshot,
            String legacyScreenName,
            boolean firstFrameCaptured) {
        this.screenName = screenName;
        this.previousScreenName = previousScreenName;
        this.contextId = contextId;
        this.isStable = isStable;
        this.transitionCompleteTimeNs = transitionCompleteTimeNs;
        this.transitionOcclusionSnapshot = transitionOcclusionSnapshot;
        this.legacyScreenName = legacyScreenName;
        this.firstFrameCaptured = firstFrameCaptured;
    }

    /**
     * firstFrameCaptured is always false here. legacyScreenName is kept when bit 64 is clear and
     * set to null when it is set; for example, mask 64 drops it and mask 0 keeps it.
     */
    public ScreenSnapshot(
            String screenName,
            String previousScreenName,
            Long contextId,
            boolean isStable,
            long transitionCompleteTimeNs,
            UploadListener transitionOcclusionSnapshot,
            String legacyScreenName,
            int mask) {
        this(
                screenName,
                previousScreenName,
                contextId,
                isStable,
                transitionCompleteTimeNs,
                transitionOcclusionSnapshot,
                (mask & 64) == 0 ? legacyScreenName : null,
                false);
    }

    /**
     * screenName, contextId, isStable, the time and legacyScreenName always carry over.
     * previousScreenName needs bit 2 and transitionOcclusionSnapshot needs bit 32, or they become
     * null. firstFrameCaptured is copied only with bit 128, or else forced to true. Example: mask
     * 34 keeps both optional fields and sets firstFrameCaptured to true.
     */
    public static ScreenSnapshot copy(ScreenSnapshot base, int mask) {
        String screenName = base.screenName;
        String previousScreenName = (mask & 2) != 0 ? base.previousScreenName : null;
        Long contextId = base.contextId;
        boolean isStable = base.isStable;
        long transitionCompleteTimeNs = base.transitionCompleteTimeNs;
        UploadListener transitionOcclusionSnapshot = (mask & 32) != 0 ? base.transitionOcclusionSnapshot : null;
        String legacyScreenName = base.legacyScreenName;
        boolean firstFrameCaptured = (mask & 128) != 0 ? base.firstFrameCaptured : true;
        return new ScreenSnapshot(
                screenName,
                previousScreenName,
                contextId,
                isStable,
                transitionCompleteTimeNs,
                transitionOcclusionSnapshot,
                legacyScreenName,
                firstFrameCaptured);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ScreenSnapshot)) return false;
        ScreenSnapshot o = (ScreenSnapshot) other;
        // Primitive fields compare with ==, the reference fields through Checks.equal; hashCode
        // uses the same eight fields, so equal snapshots hash alike.
        return Checks.equal(this.screenName, o.screenName)
                && Checks.equal(this.previousScreenName, o.previousScreenName)
                && Checks.equal(this.contextId, o.contextId)
                && this.isStable == o.isStable
                && this.transitionCompleteTimeNs == o.transitionCompleteTimeNs
                && Checks.equal(this.transitionOcclusionSnapshot, o.transitionOcclusionSnapshot)
                && Checks.equal(this.legacyScreenName, o.legacyScreenName)
                && this.firstFrameCaptured == o.firstFrameCaptured;
    }

    @Override
    public int hashCode() {
        // Null fields add 0. contextId, isStable and transitionCompleteTimeNs are folded in
        // through BooleanHash and LongHash. The last fields are added before multiplying, so
        // firstFrameCaptured is added with no final multiply.
        int result = screenName == null ? 0 : screenName.hashCode();
        result = 31 * result + (previousScreenName == null ? 0 : previousScreenName.hashCode());
        result = LongHash.append(
                BooleanHash.hashBoolean((31 * result + (contextId == null ? 0 : contextId.hashCode())) * 31, isStable),
                transitionCompleteTimeNs);
        result = (result + (transitionOcclusionSnapshot == null ? 0 : transitionOcclusionSnapshot.hashCode())) * 31;
        result = (result + (legacyScreenName == null ? 0 : legacyScreenName.hashCode())) * 31;
        return Boolean.hashCode(firstFrameCaptured) + result;
    }

    @Override
    public String toString() {
        // Fields print in constructor order.
        StringBuilder sb = new StringBuilder("ScreenSnapshot(");
        sb.append("screenName=").append(screenName);
        sb.append(", previousScreenName=").append(previousScreenName);
        sb.append(", contextId=").append(contextId);
        sb.append(", isStable=").append(isStable);
        sb.append(", transitionCompleteTimeNs=").append(transitionCompleteTimeNs);
        sb.append(", transitionOcclusionSnapshot=").append(transitionOcclusionSnapshot);
        sb.append(", legacyScreenName=").append(legacyScreenName);
        sb.append(", firstFrameCaptured=").append(firstFrameCaptured);
        sb.append(')');
        return sb.toString();
    }
}
