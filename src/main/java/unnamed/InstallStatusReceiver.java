package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Receives Play Core's install-status broadcasts for an AppUpdateListenerRegistry and hands the
 * state to each of its listeners (one-argument callbacks).
 */
public final class InstallStatusReceiver extends BroadcastReceiver {
    public final AppUpdateListenerRegistry registry;

    public InstallStatusReceiver(AppUpdateListenerRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        InstallState state = InstallState.fromIntent(intent);
        registry.logger.logDebug("ListenerRegistryBroadcastReceiver.onReceive: %s", state);
        // A copy, so a listener may remove itself while being told.
        for (Object listener : new ArrayList(registry.listeners)) {
            ((Callback2) listener).invoke(state);
        }
    }
}
