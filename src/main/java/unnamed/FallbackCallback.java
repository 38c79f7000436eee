package unnamed;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Told by the fallback capture which bitmap it currently draws into and the pool that bitmap goes
 * back to (both null once released), and keeps them in the two holders, so the caller can recycle
 * what is still held.
 */
public final class FallbackCallback implements Function2<Bitmap, Callback2, Unit> {
    public final SerializableHolder<Object> bitmapHolder;
    public final SerializableHolder<Object> recyclerHolder;

    public FallbackCallback(SerializableHolder<Object> bitmapHolder, SerializableHolder<Object> recyclerHolder) {
        this.bitmapHolder = bitmapHolder;
        this.recyclerHolder = recyclerHolder;
    }

    @Override
    public Unit invoke(Bitmap bitmap, Callback2 recycler) {
        bitmapHolder.value = bitmap;
        recyclerHolder.value = recycler;
        return Unit.INSTANCE;
    }
}
