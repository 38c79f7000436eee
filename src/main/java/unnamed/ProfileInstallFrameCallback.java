/*
 * Defers work until the next Choreographer frame, then runs it. The constructor that is used fixes
 * kind and target, and doFrame casts target back to match the kind.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import androidx.profileinstaller.ProfileInstallerInitializer;

import java.util.Random;

/**
 * The kind field picks the behaviour. Kind 0 schedules a delayed task for the context; kind 1
 * invokes the stored Supplier.
 */
public final class ProfileInstallFrameCallback implements Choreographer.FrameCallback {
    public final int kind;
    public final Object target;

    @Override
    public final void doFrame(long j) {
        switch (this.kind) {
            case 0:
                Context context = (Context) this.target;
                // From API 28, Handler.createAsync gives asynchronous messages that sync barriers
                // do not hold back.
                Handler handler = Build.VERSION.SDK_INT >= 28
                        ? Handler.createAsync(Looper.getMainLooper())
                        : new Handler(Looper.getMainLooper());
                Random random = new Random();
                // The delay is nextInt(1000) + 5000, so it falls between 5000 and 5999 ms; for
                // example, a draw of 250 gives 5250 ms.
                handler.postDelayed(
                        new DelayedTaskRunnable(context, 0),
                        random.nextInt(Math.max(1000, 1)) + 5000);
                break;
            // Any kind other than 0 treats target as a Supplier, and only the Supplier constructor
            // sets it, to 1.
            default:
                ((Supplier) this.target).invoke();
                break;
        }
    }

    public ProfileInstallFrameCallback(Supplier supplier) {
        this.kind = 1;
        // The cast throws ClassCastException if the supplier is not a LambdaBase.
        this.target = (LambdaBase) supplier;
    }

    /**
     * The initializer argument is not stored; only the context is kept.
     */
    public ProfileInstallFrameCallback(
            ProfileInstallerInitializer profileInstallerInitializer, Context context) {
        this.kind = 0;
        this.target = context;
    }
}
