package unnamed;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

/**
 * Platform back callback with progress (API 34+): passes the gesture of a BackCallbackRegistrar to
 * its dispatcher.
 */
public final class AnimatedBackCallback implements OnBackAnimationCallback {
    public final BackCallbackRegistrar registrar;

    public AnimatedBackCallback(BackCallbackRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public final void onBackStarted(BackEvent backEvent) {
        BackInputDispatcher dispatcher = this.registrar.dispatcher;
        if (dispatcher != null) {
            dispatcher.register(this.registrar, backEvent);
        }
    }

    @Override
    public final void onBackProgressed(BackEvent backEvent) {
        BackInputDispatcher dispatcher = this.registrar.dispatcher;
        if (dispatcher != null) {
            dispatcher.progress(this.registrar, backEvent);
        }
    }

    @Override
    public final void onBackInvoked() {
        this.registrar.remove();
    }

    @Override
    public final void onBackCancelled() {
        BackInputDispatcher dispatcher = this.registrar.dispatcher;
        if (dispatcher != null) {
            dispatcher.cancel(this.registrar);
        }
    }
}
