package unnamed;

/**
 * A provider of one value, as the dependency graph's factories (Marker2) are: Dagger's
 * javax.inject.Provider.
 */
public interface BaseMarker extends javax.inject.Provider<Object> {
}
