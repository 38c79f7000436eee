package unnamed;

/**
 * How a frame was captured: the method name (e.g. "PixelCopy"), how long the capture took in ms,
 * and the display density and orientation at that time.
 */
public final class CaptureInfo {
    public final String method;
    public final long durationMs;
    public final float density;
    public final int orientation;

    public CaptureInfo(String method, long durationMs, float density, int orientation) {
        this.method = method;
        this.durationMs = durationMs;
        this.density = density;
        this.orientation = orientation;
    }
}
