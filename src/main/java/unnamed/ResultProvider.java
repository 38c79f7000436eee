package unnamed;

/**
 * A file-backed data store's holder: the task registry that yields its file (DataStoreFileProvider
 * opens the file through it), the lazily opened connection and resource, and the latest result,
 * which ErrorCallback mode 0 sets to the failure the store completed with.
 */
public final class ResultProvider {
    public final TaskRegistry registry;
    public final LazyValue connection;
    public final LazyValue resource;
    public final Results results = new Results();

    public ResultProvider(TaskRegistry registry, LazyValue connection, LazyValue resource) {
        this.registry = registry;
        this.connection = connection;
        this.resource = resource;
    }

    /** The latest result of the store. */
    public static final class Results {
        public volatile CodedResult current;

        public final void post(CodedResult result) {
            this.current = result;
        }
    }
}
