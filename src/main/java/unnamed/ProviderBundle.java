package unnamed;

import android.content.Context;
import android.os.SystemClock;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Factory of the transport runtime's Uploader. The fields are set one by one by ComponentBuilder:
 * the context, backend registry, event store, work scheduler, executor, guard and client metrics
 * store providers. The uploader gets the wall clock and the uptime clock.
 */
public final class ProviderBundle implements Marker2 {
    public Provider contextFactory;
    public Provider handlerProvider;
    public Provider primaryStorage;
    public Provider parameterList;
    public Provider defaultProvider;
    public Provider secondaryStorage;
    public Provider tertiaryStorage;

    @Override
    public Object get() {
        TimeSource uptimeClock = SystemClock::elapsedRealtime;
        return new Uploader((Context) this.contextFactory.get(), (TransportBackendRegistry) this.handlerProvider.get(), this.primaryStorage.get(), this.parameterList.get(), (Executor) this.defaultProvider.get(), (Executor2) this.secondaryStorage.get(), new EventUtils(), uptimeClock, this.tertiaryStorage.get());
    }
}
