package unnamed;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * State a pixel copier shares with its callbacks: the handler that gets copy results and timeouts, the bitmap pool,
 * the number of copies whose waiter gave up before they were delivered, and the number of timeouts.
 */
public abstract class ImageTarget {
    public final Handler handler;
    public final BitmapPool pool = new BitmapPool();
    public final AtomicInteger pendingCount = new AtomicInteger(0);
    public final AtomicInteger timeouts = new AtomicInteger(0);

    protected ImageTarget(Handler handler) {
        this.handler = handler;
    }
}
