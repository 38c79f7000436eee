package unnamed;

import java.util.Set;

/**
 * A transport to one destination: the encodings it accepts, its context and the runtime that
 * sends its events.
 */
public final class TransportImpl {
    public final Set<Encoding> supportedEncodings;
    public final TransportContext transportContext;
    public final TransportFactory transportRuntime;

    public TransportImpl(Set<Encoding> supportedEncodings, TransportContext transportContext, TransportFactory transportRuntime) {
        this.supportedEncodings = supportedEncodings;
        this.transportContext = transportContext;
        this.transportRuntime = transportRuntime;
    }
}
