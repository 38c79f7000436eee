package unnamed;

import android.content.Context;
import android.os.SystemClock;

import javax.inject.Provider;

/**
 * Factories of the transport runtime's graph, from three providers; kind picks the product.
 * Kind 23 gives the work scheduler (from the context, event store and scheduler config
 * providers); kind 25 the TransportFactory (from the scheduler, uploader and work initializer
 * providers), on the wall clock and the uptime clock.
 */
public final class ParameterList implements Marker2 {
    public final Provider first;
    public final Provider second;
    public final Provider third;
    public final int kind;

    public ParameterList(Provider first, Provider second, Provider third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 23:
                return new ExistingUploadHandler((Context) this.first.get(), 23);
            default: {
                TimeSource uptimeClock = SystemClock::elapsedRealtime;
                return new TransportFactory(new EventUtils(), uptimeClock, (Scheduler) this.first.get(), (Uploader) this.second.get(), (EglCore) this.third.get());
            }
        }
    }
}
