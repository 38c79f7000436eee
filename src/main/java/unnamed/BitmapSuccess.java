/*
 * Immutable success result holding a non-null bitmap and the attempt count that produced it, with
 * value equality over both fields.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapSuccess implements BitmapResult {
    public final Bitmap bitmap;
    public final int attemptCount;

    public BitmapSuccess(Bitmap bitmap, int attemptCount) {
        // A null bitmap is rejected here, which hashCode depends on because it calls
        // bitmap.hashCode() unchecked.
        Preconditions.checkParameterNotNull(bitmap, "bitmap");
        this.bitmap = bitmap;
        this.attemptCount = attemptCount;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BitmapSuccess)) {
            return false;
        }
        BitmapSuccess success = (BitmapSuccess) other;
        if (!Preconditions.areEqual(this.bitmap, success.bitmap) || this.attemptCount != success.attemptCount) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines as bitmapHash * 31 + attemptCount: a bitmap hash of 10 with 2 attempts gives
        // 312.
        return Integer.hashCode(this.attemptCount) + (this.bitmap.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Success(bitmap=");
        sb.append(this.bitmap);
        sb.append(", attemptCount=");
        return StringFormatter.appendAndFinish(sb, this.attemptCount, ')');
    }
}
