package unnamed;

/**
 * A GeocodeDelegate for the second kind of GeocodeListenerAdapter.
 */
public interface LegacyGeocodeDelegate extends GeocodeDelegate {
}
