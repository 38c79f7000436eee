package unnamed;

/**
 * Counts of the frames captured: how many, and when the last one was taken.
 */
public final class CaptureStats {
    public static int frameCount;
    public static long lastFrameTime;
}
