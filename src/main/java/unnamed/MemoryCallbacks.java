package unnamed;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one set of component callbacks registered for memory management (ServiceFactory case 7). It
 * passes each system memory callback on to every listener.
 */
public final class MemoryCallbacks implements ComponentCallbacks2 {
    public static volatile MemoryCallbacks instance;
    public final CopyOnWriteArrayList<ComponentCallbacks2> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        for (ComponentCallbacks2 listener : listeners) {
            listener.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        for (ComponentCallbacks2 listener : listeners) {
            listener.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        for (ComponentCallbacks2 listener : listeners) {
            listener.onTrimMemory(level);
        }
    }
}
