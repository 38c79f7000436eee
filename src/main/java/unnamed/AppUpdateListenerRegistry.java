/*
 * Keeps a set of listeners and ties one broadcast receiver for the install-status action to
 * whether that set is empty. The receiver is registered when listeners exist and none is
 * registered yet, and it is unregistered once the set is empty. The application context is stored
 * when getApplicationContext returns one; otherwise the given context is kept. Registration only
 * follows the set when updateReceiverRegistration is called after a change.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import java.util.HashSet;

public final class AppUpdateListenerRegistry {

    public final Context context;
    public final PrefixVariant logger = new PrefixVariant("AppUpdateListenerRegistry", 17);
    public final IntentFilter installStatusFilter = new IntentFilter("com.google.android.play.core.install.ACTION_INSTALL_STATUS");

    public final HashSet listeners;
    public InstallStatusReceiver statusReceiver;

    public AppUpdateListenerRegistry(Context context) {
        this.listeners = new HashSet<>();
        this.statusReceiver = null;
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        this.context = context;
    }

    public final void updateReceiverRegistration() {
        boolean hasListeners = !this.listeners.isEmpty();
        Context context = this.context;
        if (hasListeners && this.statusReceiver == null) {
            this.statusReceiver = new InstallStatusReceiver(this);
            if (Build.VERSION.SDK_INT >= 33) {
                // API 33 and later take an extra flags argument here; older releases use the
                // two-argument overload.
                context.registerReceiver(this.statusReceiver, this.installStatusFilter, 2);
            } else {
                context.registerReceiver(this.statusReceiver, this.installStatusFilter);
            }
        }
        // This runs after the first branch, so an empty set drops the receiver and clears the
        // field, and a later call can register a new one.
        if (this.listeners.isEmpty() && this.statusReceiver != null) {
            context.unregisterReceiver(this.statusReceiver);
            this.statusReceiver = null;
        }
    }
}
