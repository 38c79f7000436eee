package unnamed;

import kotlin.Lazy;

/** The default provider: the shared upload client of NetworkProvider, built on first use. */
public final class DefaultHttpClientProvider implements HttpClientProvider {
    public static final Lazy clientLazy = NetworkProvider.httpClient;

    public DefaultHttpClientProvider() {
    }
}
