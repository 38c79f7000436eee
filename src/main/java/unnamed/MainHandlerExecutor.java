/*
 * Holds a fixed four-thread worker pool, a volatile slot for a main Handler and a lock object. It
 * also builds asynchronous Handlers, whose messages are not held back by the looper's
 * synchronization barriers.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MainHandlerExecutor extends ScreenUtils {
    public volatile Handler mainHandler;
    public final ExecutorService executor;
    public final Object lock;

    public MainHandlerExecutor() {
        this.lock = new Object();
        // All four threads come from WorkerThreadFactory and are created when the pool first needs
        // them.
        this.executor = Executors.newFixedThreadPool(4, new WorkerThreadFactory());
    }

    public static Handler createHandler(Looper looper) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Handler.createAsync(looper);
        }
        // Before API 28 the async Handler constructor is only reachable via reflection.
        try {
            // Calls the hidden (Looper, Callback, boolean async) constructor with no callback and
            // async set to true.
            return Handler.class.getDeclaredConstructor(new Class[]{Looper.class, Handler.Callback.class, Boolean.TYPE}).newInstance(new Object[]{looper, null, true});
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException unused) {
            // If reflection fails, an ordinary synchronous Handler is used, so callers always get
            // a Handler.
            return new Handler(looper);
        } catch (InvocationTargetException unused) {
            return new Handler(looper);
        }
    }
}
