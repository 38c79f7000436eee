package unnamed;

import android.graphics.Bitmap;

/** Hands a captured bitmap to the callback that asked for it. */
public final class BitmapDelivery {
    private BitmapDelivery() {
    }

    public static void deliver(ErrorCallback callback, Bitmap bitmap) {
        callback.invoke(bitmap);
    }
}
