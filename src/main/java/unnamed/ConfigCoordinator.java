package unnamed;

import android.app.Application;

/**
 * Holds the SDK state that ConfigChangeListener checks on a configuration change, and refreshes the
 * SDK's context from the application then, so resources read afterwards follow the new
 * configuration.
 */
public final class ConfigCoordinator {
    public final Object state;

    public ConfigCoordinator(Object state) {
        this.state = state;
    }

    public final void refresh(Application application) {
        AppContextHolder.context = application;
    }
}
