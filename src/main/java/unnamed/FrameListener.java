package unnamed;

/**
 * Told of each counted frame. It returns the value for that frame; a negative value stops the
 * count.
 */
public interface FrameListener {
    int onFrame(int frameCount, int previousValue);
}
