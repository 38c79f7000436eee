package unnamed;

import android.content.Context;

/**
 * Builds one part of the capture-pipeline registry that OcclusionManager makes, on the first read
 * of the lazy value that wraps it: 0 the device capture capabilities, 1 the WebView DOM pipeline
 * (the forced one), 2 the legacy draw pipeline, 3 the PixelCopy pipeline. Kind 4's lazy value is
 * made but never read, and gives null.
 */
public final class TaskBuilder implements Supplier {
    public final SensitiveViewRegistryImpl registry;
    public final int kind;

    public TaskBuilder(SensitiveViewRegistryImpl registry, int kind) {
        this.registry = registry;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: {
                // The capture settings are worked out from the context the registry's scaler holds.
                Context context = (Context) ((BitmapScaler) registry.bitmapScaler).context;
                ExistingUploadHandler handler = new ExistingUploadHandler(context, 0);
                return new CaptureFactory(new RectCounterHolder(handler, null, null), 0).invoke();
            }
            case 1:
                return new BitmapProcessor((CaptureHelper) registry.captureHelper);
            case 2:
                return new NeBlockingRecord((CaptureHelper) registry.captureHelper);
            case 3:
                return new ScreenCapture();
            default:
                return null;
        }
    }
}
