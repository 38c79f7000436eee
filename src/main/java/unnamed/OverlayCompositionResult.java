/*
 * Immutable value describing an overlay composition as a completion flag, an optional failure
 * reason and a list of frame-aligned occlusion roots. Equality, hashing and the text form are all
 * built from these three fields.
 */
package unnamed;

import java.util.List;

public final class OverlayCompositionResult {
    public final boolean isComplete;
    public final String failureReason;
    public final List frameAlignedOcclusionRoots;

    public OverlayCompositionResult(boolean isComplete, String failureReason, List frameAlignedOcclusionRoots) {
        // Only the list is checked for null, and failureReason may be null.
        Preconditions.requireNotNull(frameAlignedOcclusionRoots, "frameAlignedOcclusionRoots");
        this.isComplete = isComplete;
        this.failureReason = failureReason;
        this.frameAlignedOcclusionRoots = frameAlignedOcclusionRoots;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference returns true at once, and otherwise all three fields must match, with
        // the reason compared null-safely.
        if (this != obj) {
            if (obj instanceof OverlayCompositionResult) {
                OverlayCompositionResult other = (OverlayCompositionResult) obj;
                if (isComplete == other.isComplete) {
                    if (Preconditions.equalsNullable(failureReason, other.failureReason)) {
                        if (Preconditions.equalsNullable(frameAlignedOcclusionRoots, other.frameAlignedOcclusionRoots)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is (hash(isComplete) * 31 + reasonHash) * 31 + listHash, with a null reason
        // counting as 0, so equal objects hash equally.
        int hash = Boolean.hashCode(isComplete) * 31;
        String reason = failureReason;
        return ((hash + (reason == null ? 0 : reason.hashCode())) * 31) + frameAlignedOcclusionRoots.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("OverlayCompositionResult(isComplete=");
        sb.append(isComplete);
        sb.append(", failureReason=");
        sb.append(failureReason);
        sb.append(", frameAlignedOcclusionRoots=");
        // Builders.appendList writes the list and also receives the closing ')'.
        return Builders.appendList(sb, frameAlignedOcclusionRoots, ')');
    }
}
