/*
 * Holds the outcome of one overlay draw: whether it was drawn, the DrawMethod used, an optional
 * failure reason and an optional frame-aligned occlusion root snapshot. equals, hashCode and
 * toString follow the usual value-class pattern over these four fields.
 */
package unnamed;

public final class OverlayRenderResult {
    public final boolean drawn;
    public final DrawMethod method;
    public final String failureReason;
    public final OcclusionRootSnapshot frameAlignedOcclusionRoot;
    public OverlayRenderResult(boolean drawn, DrawMethod method, String failureReason, OcclusionRootSnapshot frameAlignedOcclusionRoot) {
        this.drawn = drawn;
        this.method = method;
        this.failureReason = failureReason;
        this.frameAlignedOcclusionRoot = frameAlignedOcclusionRoot;
    }
    public final boolean getDrawn() {
        return this.drawn;
    }
    public final OcclusionRootSnapshot getFrameAlignedOcclusionRoot() {
        return this.frameAlignedOcclusionRoot;
    }
    public final DrawMethod getMethod() {
        return this.method;
    }
    /**
     * method is compared by identity and the two nullable fields with areEqual, so two results
     * with null failure reasons and null roots match whenever drawn and method do.
     */
    public final boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof OverlayRenderResult)) {
                return false;
            }
            OverlayRenderResult other = (OverlayRenderResult) o;
            if (this.drawn != other.drawn || this.method != other.method || !Preconditions.areEqual(this.failureReason, other.failureReason) || !Preconditions.areEqual(this.frameAlignedOcclusionRoot, other.frameAlignedOcclusionRoot)) {
                return false;
            }
        }
        return true;
    }
    public final int hashCode() {
        int drawnHash = Boolean.hashCode(this.drawn) * 31;
        DrawMethod renderMethod = this.method;
        int rootHash = 0;
        // Each step multiplies by 31 before adding the next field's hash, and a null method,
        // failure reason or root adds 0.
        int withMethod = (drawnHash + (renderMethod == null ? 0 : renderMethod.hashCode())) * 31;
        // The constant failureViewCount of 0 is mixed in here.
        int combined = FileUtils.mixInt(0, (withMethod + (this.failureReason == null ? 0 : this.failureReason.hashCode())) * 31);
        OcclusionRootSnapshot occlusionRootSnapshot = this.frameAlignedOcclusionRoot;
        if (occlusionRootSnapshot != null) {
            rootHash = occlusionRootSnapshot.hashCode();
        }
        // The root hash is added last, without a further multiply by 31.
        return combined + rootHash;
    }
    public final String toString() {
        // Prints failureViewCount as a literal 0; no field holds it.
        return "OverlayRenderResult(drawn=" + this.drawn + ", method=" + this.method + ", failureReason=" + ((Object) this.failureReason) + ", failureViewCount=0, frameAlignedOcclusionRoot=" + this.frameAlignedOcclusionRoot + ')';
    }
}
