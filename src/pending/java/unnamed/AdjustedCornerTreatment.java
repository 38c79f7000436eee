package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class AdjustedCornerTreatment implements CornerTreatment {
    public final CornerTreatment wrapped;
    public final float offset;

    public AdjustedCornerTreatment(float f, CornerTreatment cornerTreatment) {
        // Flatten nested adjustments into a single offset on the innermost treatment.
        while (cornerTreatment instanceof AdjustedCornerTreatment) {
            AdjustedCornerTreatment adjustedCornerTreatment = (AdjustedCornerTreatment) cornerTreatment;
            cornerTreatment = adjustedCornerTreatment.wrapped;
            f += adjustedCornerTreatment.offset;
        }
        this.wrapped = cornerTreatment;
        this.offset = f;
    }

    @Override // unnamed.CornerTreatment
    public final float getCornerSize(RectF rectF) {
        // Negative results clamp to zero. For example, a wrapped size of 4 with offset -6 gives 0.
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
