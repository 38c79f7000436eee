/*
 * Holds the clocks, scheduler and uploader that transports share, and builds transports whose
 * context names the backend cct. initialize must run before getInstance: it builds an AppComponent
 * from the application context and publishes it in the static instance, and getInstance then asks
 * that component's provider for the factory. createTransport picks the encodings and packs the
 * destination's endpoint and API key into the transport context's extras.
 */
package unnamed;

import android.content.Context;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

public final class TransportFactory {

    /**
     * Volatile so that the unlocked null checks in initialize and getInstance see a component
     * fully published by the synchronized block.
     */
    public static volatile AppComponent instance;

    public final TimeSource uptimeClock;
    public final TimeSource eventClock;
    public final Scheduler scheduler;
    public final Uploader uploader;

    public TransportFactory(
            TimeSource eventClock,
            TimeSource uptimeClock,
            Scheduler scheduler,
            Uploader uploader,
            EglCore workInitializer) {
        this.eventClock = eventClock;
        this.uptimeClock = uptimeClock;
        this.scheduler = scheduler;
        this.uploader = uploader;

        ((Executor) workInitializer.executor).execute(new DispatchRunnable(workInitializer, 23));
    }

    public static TransportFactory getInstance() {
        AppComponent component = instance;
        if (component == null) {
            // Thrown on every call until initialize has stored a component.
            throw new IllegalStateException("Not initialized!");
        }
        return (TransportFactory) component.componentProvider.get();
    }

    public static void initialize(Context applicationContext) {
        if (instance == null) {
            synchronized (TransportFactory.class) {
                // The second check inside the lock ensures that two threads racing past the first
                // check still build only one component.
                if (instance == null) {
                    ComponentBuilder builder = new ComponentBuilder();
                    Objects.requireNonNull(applicationContext);
                    builder.context = applicationContext;
                    instance = builder.buildComponent();
                }
            }
        }
    }

    public TransportImpl createTransport(CctDestination maybeFixedScheduleConfig) {
        Set<Encoding> encodings;
        // With a destination, the encodings come from its supported set, wrapped read-only;
        // without one, only the proto encoding is offered.
        if (maybeFixedScheduleConfig != null) {
            encodings =
                    Collections.unmodifiableSet(
                            CctDestination.supportedEncodings);
        } else {
            encodings = Collections.singleton(new Encoding("proto"));
        }
        BitmapScaler transportContextBuilder = TransportContext.builder();
        transportContextBuilder.backendName = "cct";
        String endPoint = maybeFixedScheduleConfig == null
                ? null : ((CctDestination) maybeFixedScheduleConfig).endPoint;
        String apiKey = maybeFixedScheduleConfig == null
                ? null : ((CctDestination) maybeFixedScheduleConfig).apiKey;
        // Extras are the text 1$, the endpoint, a backslash and the API key, with a missing key
        // written as empty. Example: endpoint e and key k give 1$e\k, which is then stored as
        // UTF-8 bytes.
        StringBuilder extras = new StringBuilder();
        if (apiKey != null || endPoint != null) {
            extras.append("1");
            extras.append("$");
            extras.append(endPoint);
            extras.append("\\");
            extras.append(apiKey == null ? "" : apiKey);
        }
        // No extras at all when neither part is set.
        transportContextBuilder.extras = apiKey == null && endPoint == null
                ? null
                : extras.toString().getBytes(Charset.forName("UTF-8"));

        // The built context travels with the encodings into TransportImpl, together with this
        // factory.
        TransportContext transportContext = transportContextBuilder.build();
        return new TransportImpl(encodings, transportContext, this);
    }
}
