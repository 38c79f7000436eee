/*
 * Creates a transport backend for a name on first request, using the factory that ActionHub
 * returns, and hands back the cached instance on later requests. Each new backend receives a
 * BackendRegistrar holding the app context, the wall and monotonic clocks from the BitmapScaler
 * dependencies, and the backend name.
 */
package unnamed;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackend;

import java.util.HashMap;

/**
 * Caches transport backends by name.
 */
public final class TransportBackendRegistry {

    /**
     * Maps names to backends; getBackend reads and writes it under the instance lock.
     */
    public final HashMap backendCache = new HashMap();
    public final ActionHub factoryProvider;
    public final BitmapScaler dependencies;


    public TransportBackendRegistry(Context context, BitmapScaler transportRuntime) {
        this.factoryProvider = new ActionHub(context, 9);
        this.dependencies = transportRuntime;
    }

    /**
     * Synchronized, so concurrent first requests for one name create a single backend. When no
     * factory exists for the name, null is returned and nothing is cached, so the factory lookup
     * repeats on every such call.
     */
    public final synchronized TransportBackend getBackend(final String backendName) {
        if (backendCache.containsKey(backendName)) {
            return (TransportBackend)backendCache.get(backendName);
        } else {
            CctBackendFactory factory = this.factoryProvider.getFactory(backendName);

            if (factory == null)
                return null;
            else {
                BitmapScaler runtime = this.dependencies;
                Context appContext = (Context)runtime.appContext;
                TimeSource wallClock = (TimeSource)runtime.wallClock;
                TimeSource monotonicClock = (TimeSource)runtime.monotonicClock;
                TransportBackend backend = factory.create(new BackendRegistrar(appContext, wallClock, monotonicClock, backendName));

                backendCache.put(backendName, backend);
                return backend;
            }
        }
    }

}
