package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

/** A copy of the pixels of one region of a bitmap and where they were cut from (ViewUtils3.cropBitmaps). */
public final class CroppedBitmapData {
    public final Rect bounds;
    public final Bitmap bitmap;

    public CroppedBitmapData(Rect bounds, Bitmap bitmap) {
        this.bounds = bounds;
        this.bitmap = bitmap;
    }
}
