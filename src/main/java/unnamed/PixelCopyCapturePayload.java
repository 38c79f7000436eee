/*
 * Immutable pair of a capture result and an optional DOM snapshot, compared and hashed by both
 * fields.
 */
package unnamed;

public final class PixelCopyCapturePayload {
    public final BitmapResult result;
    /**
     * May be null, as in the failure payloads built by FrameSyncTask, and equals and hashCode both
     * allow for that.
     */
    public final DomSnapshot snapshot;

    public PixelCopyCapturePayload(BitmapResult result, DomSnapshot snapshot) {
        this.result = result;
        this.snapshot = snapshot;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PixelCopyCapturePayload)) {
            return false;
        }

        PixelCopyCapturePayload that = (PixelCopyCapturePayload) obj;
        if (!Preconditions.areEqual(this.result, that.result)) {
            return false;
        }
        return Preconditions.areEqual(this.snapshot, that.snapshot);
    }

    @Override
    public final int hashCode() {
        // A null snapshot contributes 0, so in that case the hash is 31 times the result hash.
        int result = this.result.hashCode() * 31;
        DomSnapshot domSnapshot = this.snapshot;
        return result + (domSnapshot == null ? 0 : domSnapshot.hashCode());
    }

    @Override
    public final String toString() {
        return "PixelCopyCapturePayload(result=" + this.result + ", snapshot=" + this.snapshot + ")";
    }
}
