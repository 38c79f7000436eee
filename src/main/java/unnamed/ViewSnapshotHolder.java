package unnamed;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A copied view's pixels with its screen position and view size. release hands the bitmap back to whoever lent it
 * (the copier's pool); a snapshot drawn into its own bitmap has nobody to hand it to.
 */
public final class ViewSnapshotHolder {
    public final Bitmap bitmap;
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    public final Function1<? super Bitmap, Unit> releaser;

    public ViewSnapshotHolder(Bitmap bitmap, int x, int y, int width, int height) {
        this(bitmap, x, y, width, height, null);
    }

    public ViewSnapshotHolder(Bitmap bitmap, int x, int y, int width, int height, Function1<? super Bitmap, Unit> releaser) {
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.releaser = releaser;
    }

    public void release() {
        if (releaser != null) {
            releaser.invoke(bitmap);
        }
    }
}
