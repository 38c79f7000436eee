package unnamed;

/**
 * One recording pipeline: the frame channel, the publisher that turns captures into frames, the
 * builder holding the bitmap processor, telemetry and dispatcher, the frame config and the
 * lifecycle epoch it was made under. The manager swaps the current one atomically and closes the
 * replaced one on its executor.
 */
public final class RecordingPipeline {
    public final RescaleHelper frameChannel;
    public final BitmapLoader issuePublisher;
    public final RequestBuilder requestBuilder;
    public final FramePipelineConfig config;
    public final long epoch;
    public volatile boolean ready;
    public volatile boolean readyRequested;
    public volatile boolean closed;

    public RecordingPipeline(RescaleHelper frameChannel, BitmapLoader issuePublisher, RequestBuilder requestBuilder, FramePipelineConfig config, long epoch) {
        this.frameChannel = frameChannel;
        this.issuePublisher = issuePublisher;
        this.requestBuilder = requestBuilder;
        this.config = config;
        this.epoch = epoch;
    }

    /** A closed pipeline is no longer ready and takes no ready request. */
    public void close() {
        this.closed = true;
        this.ready = false;
        this.readyRequested = false;
    }
}
