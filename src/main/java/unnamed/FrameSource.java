package unnamed;

/**
 * Where a capture session fetches its frames: the sink that hands them out and the dispatcher the
 * fetch runs on (BackgroundTaskCoroutine kind 15).
 */
public final class FrameSource {
    public final FrameSink sink;
    public final CoroutineContext dispatcher;

    public FrameSource(FrameSink sink, CoroutineContext dispatcher) {
        this.sink = sink;
        this.dispatcher = dispatcher;
    }
}
