/*
 * Success result that wraps one bitmap; its equality, hash and text form all come from that bitmap
 * alone.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapSuccess2 implements BitmapResult {
    public final Bitmap bitmap;

    public BitmapSuccess2(Bitmap bitmap) {
        // Rejecting null here is what lets hashCode call bitmap.hashCode without a null check.
        Preconditions.checkNotNullParameter(bitmap, "bitmap");
        this.bitmap = bitmap;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof BitmapSuccess2)) {
            return false;
        }
        BitmapSuccess2 other = (BitmapSuccess2)object;
        return Preconditions.areEqual(this.bitmap, other.bitmap);
    }

    @Override
    public final int hashCode() {
        return this.bitmap.hashCode();
    }

    @Override
    public final String toString() {
        return "Success(bitmap=" + this.bitmap + ")";
    }
}
