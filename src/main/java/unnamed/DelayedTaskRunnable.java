package unnamed;

import android.content.Context;
import androidx.profileinstaller.ProfileInstaller;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Kind 0: writes the app's baseline profile on a background thread, once the start-up delay has passed. */
public final class DelayedTaskRunnable implements Runnable {
    public final Context context;
    public final int kind;

    public DelayedTaskRunnable(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            default:
                final Context appContext = context.getApplicationContext();
                ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
                executor.execute(() -> ProfileInstaller.writeProfile(appContext));
                break;
        }
    }
}
