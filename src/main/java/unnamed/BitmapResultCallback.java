/*
 * Takes a bitmap and its metadata as a three-argument callback and hands them to a waiting thread
 * through two atomic references and a latch.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class BitmapResultCallback implements kotlin.jvm.functions.Function3
{
    public final AtomicReference bitmapRef;
    public final AtomicReference metadataRef;
    public final CountDownLatch latch;
    
    public BitmapResultCallback(final AtomicReference bitmapRef, final AtomicReference metadataRef, final CountDownLatch latch) {
        this.bitmapRef = bitmapRef;
        this.metadataRef = metadataRef;
        this.latch = latch;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2, final Object o3) {
        final Bitmap bitmap = (Bitmap)o;
        final String s = (String)o2;
        final Callback2 metadata = (Callback2)o3;
        this.bitmapRef.set(bitmap);
        this.metadataRef.set(metadata);
        // Counted down only after both sets, so a thread returning from latch.await() sees both
        // values.
        this.latch.countDown();
        return UnitValue.INSTANCE;
    }
}
