/*
 * Registers one OnBackInvokedCallback with a dispatcher at a fixed priority while enabled, and
 * unregisters it when disabled. The registered flag tracks the current state, so repeated calls
 * with the same value change nothing.
 */
package unnamed;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public final class BackCallbackRegistrar extends OnBackCallback {
    public final OnBackInvokedDispatcher dispatcher2;
    public final int priority;
    public final OnBackInvokedCallback callback;
    public boolean registered;

    public BackCallbackRegistrar(OnBackInvokedDispatcher callback, int priority) {
        this.dispatcher2 = callback;
        this.priority = priority;
        // On API level 33 the callback is a BackCallbackAdapter; on any other level it is an
        // AnimatedBackCallback. Both wrap this registrar.
        this.callback = Build.VERSION.SDK_INT == 33
                ? new BackCallbackAdapter(this, 1)
                : new AnimatedBackCallback(this);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        if (enabled && !registered) {
            dispatcher2.registerOnBackInvokedCallback(priority, callback);
            registered = true;
            return;
        }
        if (!enabled && registered) {
            dispatcher2.unregisterOnBackInvokedCallback(callback);
            registered = false;
        }
    }
}
