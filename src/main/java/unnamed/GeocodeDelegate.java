package unnamed;

import java.util.List;

/**
 * Receives the outcome of a platform geocode request: the addresses found, or an error message.
 */
public interface GeocodeDelegate {
    void onGeocode(List addresses);

    void onError(String message);
}
