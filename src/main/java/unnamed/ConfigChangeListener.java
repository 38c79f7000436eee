/*
 * Listens for configuration changes and, while the coordinator's state flag is enabled, asks the
 * coordinator to refresh for the stored application; low-memory callbacks are ignored.
 */
package unnamed;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;

public final class ConfigChangeListener implements ComponentCallbacks {
    public final ConfigCoordinator coordinator;
    public final Application application;

    public ConfigChangeListener(ConfigCoordinator coordinator, Application application) {
        this.coordinator = coordinator;
        this.application = application;
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Preconditions.checkNotNull(newConfig, "newConfig");
        ConfigState2 configState = (ConfigState2) coordinator.state;
        // When the flag is off, the change is dropped without refreshing.
        if (!configState.enabled.get())
            return;
        coordinator.refresh(application);
    }
}
