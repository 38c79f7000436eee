package unnamed;

import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Network access of the uploads: the shared upload HTTP client (built once by
 * ServiceFactory.TIMEOUT_CLIENT_FACTORY: 30 s connect, write and read timeouts and no limit on the
 * whole call, as file uploads may run long) and the type of the device's current connection.
 */
public final class NetworkProvider {
    public static final Lazy httpClient = LazyKt.lazy(() -> (HttpClient) ServiceFactory.TIMEOUT_CLIENT_FACTORY.invoke());

    public NetworkProvider() {
    }

    /** WIFI, MOBILE, or NONE when there is no active Wi-Fi or cellular network. */
    public static NetworkType2 getNetworkType(Context context) {
        NetworkType2 type = ConnectivityUtils.networkType(context);
        return type == null ? NetworkType2.NONE : type;
    }
}
