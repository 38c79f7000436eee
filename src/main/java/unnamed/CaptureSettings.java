package unnamed;

import android.util.Size;

import java.util.List;

/**
 * What screen capture can do on this device, worked out once: whether PixelCopy and SurfaceControl
 * capture are used, whether copies are deferred, the largest bitmap, the strategy picked from
 * these, the device quirks to work around, and the performance tuning.
 */
public final class CaptureSettings {
    public final boolean pixelCopySupported;
    public final boolean surfaceControlSupported;
    public final boolean deferredCopy;
    public final Size maxBitmapSize;
    public final RenderStrategy strategy;
    public final List<DeviceQuirk> quirks;
    public final CaptureTuning tuning;

    public CaptureSettings(boolean pixelCopySupported, boolean surfaceControlSupported, boolean deferredCopy,
            Size maxBitmapSize, RenderStrategy strategy, List<DeviceQuirk> quirks, CaptureTuning tuning) {
        this.pixelCopySupported = pixelCopySupported;
        this.surfaceControlSupported = surfaceControlSupported;
        this.deferredCopy = deferredCopy;
        this.maxBitmapSize = maxBitmapSize;
        this.strategy = strategy;
        this.quirks = quirks;
        this.tuning = tuning;
    }
}
