/*
 * Value object holding one captured bitmap, the view roots it came from, a capture-method label
 * and an optional callback named returnToPool; equality, hashing and the text form all cover these
 * four fields.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public final class CaptureResult2 {
    public final Bitmap bitmap;
    public final String captureMethod;
    public final Callback2 returnToPool;
    public final List viewRoots;

    /**
     * The bitmap and viewRoots must be non-null, while captureMethod and the callback may be null.
     * The given list is stored as it is, not copied.
     */
    public CaptureResult2(Bitmap bitmap, ArrayList viewRoots, String captureMethod, Callback2 callback2) {
        Preconditions.checkNotNullParameter(bitmap, "bitmap");
        Preconditions.checkNotNullParameter(viewRoots, "viewRoots");
        this.bitmap = bitmap;
        this.viewRoots = viewRoots;
        this.captureMethod = captureMethod;
        this.returnToPool = callback2;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CaptureResult2)) {
            return false;
        }
        CaptureResult2 captureResult2 = (CaptureResult2) obj;
        return Preconditions.areEqual(this.bitmap, captureResult2.bitmap) && Preconditions.areEqual(this.viewRoots, captureResult2.viewRoots) && Preconditions.areEqual(this.captureMethod, captureResult2.captureMethod) && Preconditions.areEqual(this.returnToPool, captureResult2.returnToPool);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The viewRoots and bitmap hashes are folded with factor 31, captureMethod is mixed in
        // through Builders.mix, and then the callback's hash is added, or 0 when the callback is
        // null.
        int iMix = Builders.mix((this.viewRoots.hashCode() + this.bitmap.hashCode() * 31) * 31, 31, this.captureMethod);
        Callback2 callback2 = this.returnToPool;
        return iMix + (callback2 == null ? 0 : callback2.hashCode());
    }

    public final String toString() {
        return "CaptureResult(bitmap=" + this.bitmap + ", viewRoots=" + this.viewRoots + ", captureMethod=" + this.captureMethod + ", returnToPool=" + this.returnToPool + ")";
    }
}
