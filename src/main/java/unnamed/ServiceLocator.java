package unnamed;

public final class ServiceLocator {

    public static ServiceLocator instance;

    /**
     * The shared locator, created on first use like the callers that read instance directly.
     */
    public static ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }

    public EventUtils eventUtils;

    public ComposeRootsProvider composeRootsProvider;

    public AsyncScopeImpl composeScreenActionSource;

    public ComposeScreenActionProvider composeScreenActionProvider;

    // The screen action module, built once with the collector its handlers share.
    public ScreenActionModule module;

    public ScreenActionCollector collector;

    public CollectionHolder collectionHolder;

    public HeadersBuilder headersBuilder;

    public BridgeHelper scheduler;

    /**
     * Created lazily. A missing headers builder is created first, with argument 2, and reused.
     */
    public final BridgeHelper getScheduler() {
        if (this.scheduler == null) {
            if (this.headersBuilder == null) {
                this.headersBuilder = new HeadersBuilder(2);
            }
            HeadersBuilder builder = this.headersBuilder;
            Preconditions.checkNotNull(builder);
            this.scheduler = new BridgeHelper(builder);
        }
        return this.scheduler;
    }

    /** The screen tagger's view lookup settings; read as config and as options. */
    public final ViewLookupOptions options = new ViewLookupOptions();

    public final ViewLookupOptions getConfig() {
        return this.options;
    }

    /** The finder of a screen's window roots (the session tracker's screen action config). */
    public final ScreenActionConfig getViewCollector() {
        return SessionTracker.getInstance().getScreenActionConfig();
    }

    /** The recording SDK's session tracker (the shared SessionTracker). */
    public final SessionTracker getSessionTracker() {
        return SessionTracker.getInstance();
    }

    /**
     * Created lazily, starting with an empty list as its data.
     */
    public final CollectionHolder getCollectionHolder() {
        if (collectionHolder == null) {
            CollectionHolder holder = new CollectionHolder();
            holder.data = EmptyListHolder.INSTANCE;
            collectionHolder = holder;
        }
        return collectionHolder;
    }
}
