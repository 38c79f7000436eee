package unnamed;

/** The outcome of one BlurEngine call: whether it blurred, how, and at what downscale. */
public final class BlurResult {
    public final boolean success;
    public final String method;
    public final float scale;

    public BlurResult(boolean success, String method, float scale) {
        this.success = success;
        this.method = method;
        this.scale = scale;
    }
}
