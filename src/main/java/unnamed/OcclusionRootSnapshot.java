/*
 * Immutable pairing of a view root's data with the occlusion rectangles recorded for it, compared
 * and hashed by both fields.
 */
package unnamed;

import java.util.List;

public final class OcclusionRootSnapshot {
    public final ViewRootData rootData;
    public final List<OcclusionRectSnapshot> rects;

    public OcclusionRootSnapshot(ViewRootData rootData, List<OcclusionRectSnapshot> rects) {
        this.rootData = rootData;
        this.rects = rects;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof OcclusionRootSnapshot)) return false;
        OcclusionRootSnapshot that = (OcclusionRootSnapshot) other;
        if (!Preconditions.areEqual(this.rootData, that.rootData)) return false;
        if (!Preconditions.areEqual(this.rects, that.rects)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // rootData and rects must be non-null to hash, as both are dereferenced. The result is
        // rootData's hash times 31 plus the list's hash, and the list's hash depends on element
        // order.
        int result = rootData.hashCode();
        result = result * 31 + rects.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("OcclusionRootSnapshot(");
        sb.append("rootData=");
        sb.append(this.rootData);
        sb.append(", ");
        sb.append("rects=");
        sb.append(this.rects);
        sb.append(')');
        return sb.toString();
    }


}
