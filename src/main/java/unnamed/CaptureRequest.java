package unnamed;

import android.app.Activity;

/**
 * One capture asked of a screen: the activity, the device API level (which decides whether
 * PixelCopy may be used), and where a WebView DOM snapshot for the capture comes from: the
 * occlusion renderer collects it from the WebView layout cache, as the marker capture does.
 */
public final class CaptureRequest {
    public final Activity activity;
    public final int apiLevel;
    public final OcclusionRenderer renderer;
    public final CacheProvider cacheProvider;

    public CaptureRequest(Activity activity, int apiLevel, OcclusionRenderer renderer, CacheProvider cacheProvider) {
        this.activity = activity;
        this.apiLevel = apiLevel;
        this.renderer = renderer;
        this.cacheProvider = cacheProvider;
    }

    /** The occlusion bands of the WebViews in this capture. */
    public final DomSnapshot createSnapshot(CaptureOptions options) {
        return this.renderer.collectOcclusions(options, this.cacheProvider != null ? this.cacheProvider.getCache() : null, true);
    }
}
