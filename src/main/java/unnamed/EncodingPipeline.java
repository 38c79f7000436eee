package unnamed;

/**
 * The side of a recording that a SerializedExecutor stops: drain finishes the encoding at the
 * requested time (in µs, negative for "now"), release frees the encoder.
 */
public abstract class EncodingPipeline {

    public abstract void drain(long stopTimeUs, ThreadInterruptState interruptState);

    public abstract void release();
}
