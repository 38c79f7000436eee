package unnamed;

import android.content.Context;

import com.google.android.datatransport.runtime.backends.CreationContext;
import com.google.android.datatransport.runtime.time.Clock;

/**
 * What a transport backend is created with: the application context, both clocks and the
 * backend's name.
 */
public final class BackendRegistrar extends CreationContext {
    public final Context applicationContext;
    public final TimeSource wallClock;
    public final TimeSource monotonicClock;
    public final String backendName;

    public BackendRegistrar(Context applicationContext, TimeSource wallClock, TimeSource monotonicClock, String backendName) {
        this.applicationContext = applicationContext;
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
        this.backendName = backendName;
    }

    @Override
    public Context getApplicationContext() {
        return this.applicationContext;
    }

    @Override
    public Clock getWallClock() {
        final TimeSource source = this.wallClock;
        return source::getCurrentTimeMillis;
    }

    @Override
    public Clock getMonotonicClock() {
        final TimeSource source = this.monotonicClock;
        return source::getCurrentTimeMillis;
    }

    @Override
    public String getBackendName() {
        return this.backendName;
    }
}
