package unnamed;

/** A preference key with its value, as a data store's preferences are built from. */
public final class PreferencePair {
}
