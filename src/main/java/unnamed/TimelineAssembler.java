package unnamed;

/**
 * Puts a session's timeline together from the event repository, the JSON serializer and the
 * timeline data view (SessionTracker.getTimelineProvider).
 */
public final class TimelineAssembler {
    public final EnvironmentResolver repository;
    public final SessionUploadManager serializer;
    public final SessionInitializer dataView;

    public TimelineAssembler(EnvironmentResolver repository, SessionUploadManager serializer, SessionInitializer dataView) {
        this.repository = repository;
        this.serializer = serializer;
        this.dataView = dataView;
    }
}
