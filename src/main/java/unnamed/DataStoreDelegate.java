package unnamed;

/** Delegate that gives one preferences data store per context, stored in the file named after name. */
public final class DataStoreDelegate {
    public final String name;

    public DataStoreDelegate(String name) {
        this.name = name;
    }
}
