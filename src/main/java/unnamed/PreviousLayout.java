/*
 * Immutable value that pairs a LayoutState with a kept-at time, a sequence number and a draw-proof
 * flag. equals compares all four fields and toString lists them.
 */
package unnamed;

public final class PreviousLayout {
    public final LayoutState push;
    public final long keptAtMs;
    public final int supersededBySeq;
    public final boolean requiresDrawProof;

    /**
     * Arguments are stored in order: delay into keptAtMs, spriteId into supersededBySeq and
     * badActor into requiresDrawProof.
     */
    public PreviousLayout(LayoutState layout, long delay, int spriteId, boolean badActor) {
        this.push = layout;
        this.keptAtMs = delay;
        this.supersededBySeq = spriteId;
        this.requiresDrawProof = badActor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PreviousLayout)) {
            return false;
        }
        PreviousLayout previousLayout = (PreviousLayout) obj;
        return NullChecks.areEqual(this.push, previousLayout.push) && this.keptAtMs == previousLayout.keptAtMs && this.supersededBySeq == previousLayout.supersededBySeq && this.requiresDrawProof == previousLayout.requiresDrawProof;
    }

    @Override
    public final int hashCode() {
        // Starts from push's hash times 31 and mixes in keptAtMs with FileUtils.mixLong, then
        // supersededBySeq with HashCombiner.combineInt. It adds the flag's Boolean hash last, and
        // it calls push.hashCode() directly.
        return Boolean.hashCode(this.requiresDrawProof) + HashCombiner.combineInt(this.supersededBySeq, FileUtils.mixLong(this.push.hashCode() * 31, this.keptAtMs));
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("PreviousLayout(push=");
        sb.append(this.push);
        sb.append(", keptAtMs=");
        sb.append(this.keptAtMs);
        sb.append(", supersededBySeq=");
        sb.append(this.supersededBySeq);
        sb.append(", requiresDrawProof=");
        return Builders.appendBooleanAndClose(sb, this.requiresDrawProof, ')');
    }
}
