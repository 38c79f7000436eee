package unnamed;

/**
 * The capture pipeline that CaptureFactory kind 2 builds over the WebView DOM pipeline it is given.
 */
public final class CaptureExecutor {
    public final BitmapProcessor processor;

    public CaptureExecutor(BitmapProcessor processor) {
        this.processor = processor;
    }
}
