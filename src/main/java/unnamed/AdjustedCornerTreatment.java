/*
 * Wraps another CornerSize and shifts the size it reports by a fixed offset, never going below
 * zero. Construction collapses any chain of these wrappers into one, so getCornerSize calls a
 * non-wrapper innermost treatment exactly once.
 */
package unnamed;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

public final class AdjustedCornerTreatment implements CornerSize {
    public final CornerSize wrapped;
    public final float offset;

    /**
     * Example: an offset of 2 around a wrapper holding offset 3 on base B yields wrapped B and
     * offset 5.
     */
    public AdjustedCornerTreatment(float f, CornerSize cornerTreatment) {
        // Flatten nested adjustments into a single offset on the innermost treatment.
        while (cornerTreatment instanceof AdjustedCornerTreatment) {
            AdjustedCornerTreatment adjustedCornerTreatment = (AdjustedCornerTreatment) cornerTreatment;
            cornerTreatment = adjustedCornerTreatment.wrapped;
            f += adjustedCornerTreatment.offset;
        }
        this.wrapped = cornerTreatment;
        this.offset = f;
    }

    /**
     * Example: a base size of 4 with offset -6 gives -2, which is clamped to 0.
     */
    @Override // com.google.android.material.shape.CornerSize
    public final float getCornerSize(RectF rectF) {
        return Math.max(0.0f, this.wrapped.getCornerSize(rectF) + this.offset);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdjustedCornerTreatment)) {
            return false;
        }
        AdjustedCornerTreatment adjustedCornerTreatment = (AdjustedCornerTreatment) obj;
        return this.wrapped.equals(adjustedCornerTreatment.wrapped) && this.offset == adjustedCornerTreatment.offset;
    }

    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.wrapped, Float.valueOf(this.offset)});
    }
}
