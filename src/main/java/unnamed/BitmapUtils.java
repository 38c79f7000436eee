package unnamed;

/**
 * The capture pipeline that CaptureFactory kind 1 builds over the WebView DOM pipeline it is given.
 */
public final class BitmapUtils {
    public final BitmapProcessor processor;

    public BitmapUtils(BitmapProcessor processor) {
        this.processor = processor;
    }
}
