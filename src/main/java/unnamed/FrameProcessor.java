package unnamed;

/** Turns a captured frame into the result of a capture (BackgroundTaskCoroutine kind 15). */
public interface FrameProcessor {
    Object processFrame(FramePacket frame);
}
