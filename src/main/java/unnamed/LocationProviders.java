package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * The location providers asked for a last-known fix, in order.
 */
public final class LocationProviders {
    public static final List PROVIDERS = Arrays.asList("gps", "network", "passive");

    private LocationProviders() {
    }
}
