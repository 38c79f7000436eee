package unnamed;

import android.os.Handler;
import android.os.Looper;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * App-wide services built on first use: scheduler posts delayed work to the main thread.
 */
public final class AppServices {
    public static final Lazy scheduler = LazyKt.lazy(() -> new HandlerScheduler(new Handler(Looper.getMainLooper())));

    private AppServices() {
    }
}
