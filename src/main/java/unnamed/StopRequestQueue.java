package unnamed;

/**
 * The session stop requests (SessionUtils.requestSessionStop), worked through in order on one
 * thread of their own: each request's job is cancelled. A request the queue refuses is launched on
 * scope instead.
 */
public final class StopRequestQueue extends SerialWorkQueue<StopRequest> {
    /** The process's stop queue. */
    public static final StopRequestQueue INSTANCE = new StopRequestQueue();

    public final AsyncScopeImpl scope =
            AnalyticsUtils.newScopeWithJob(Preconditions.plus(new ExceptionHandler(), DefaultConfigs.defaultSettings));

    private StopRequestQueue() {
        super("session-stop-queue");
    }

    @Override
    protected void drain() {
        StopRequest request;
        while ((request = items.poll()) != null) {
            request.handle.cancel(null);
        }
    }
}
