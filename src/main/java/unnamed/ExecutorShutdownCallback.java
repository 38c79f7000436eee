package unnamed;

import android.graphics.Typeface;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Emoji font load callback that shuts the loading pool down once the load has ended, either
 * way. A failure is passed on to the wrapped callback first.
 */
public final class ExecutorShutdownCallback {
    public final AnalyticsUtils callback;
    public final ThreadPoolExecutor executor;
    public Typeface typeface;

    public ExecutorShutdownCallback(AnalyticsUtils callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    public final void onLoaded(Typeface typeface) {
        try {
            this.typeface = typeface;
        } finally {
            this.executor.shutdown();
        }
    }

    public final void onFailed(Throwable failure) {
        try {
            this.callback.onFailure(failure);
        } finally {
            this.executor.shutdown();
        }
    }
}
