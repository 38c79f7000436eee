package unnamed;

import android.graphics.Bitmap;

import java.util.function.Consumer;

/**
 * Receives the bitmaps a capture produces and hands each one to its sink.
 */
public final class BitmapReceiver {
    public final Consumer<Bitmap> sink;

    public BitmapReceiver(Consumer<Bitmap> sink) {
        this.sink = sink;
    }
}
