package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Network helpers of the SDK: the type of the active network, and the shared default HTTP
 * client that other clients are built on.
 */
public final class ConnectivityUtils {

    /** The default client, built on first use from a fresh builder. */
    public static final Lazy defaultClient = LazyKt.lazy(() -> new HttpClient(new HttpClientBuilder()));

    public ConnectivityUtils() {
    }

    /**
     * WIFI or MOBILE for the active network's transport; null when there is no active network or
     * it is neither.
     */
    public static NetworkType2 networkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        Network network = manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        if (capabilities == null) {
            return null;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NetworkType2.WIFI;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NetworkType2.MOBILE;
        }
        return null;
    }
}
