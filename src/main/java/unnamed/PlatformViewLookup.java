/*
 * Holds four static LazyValues, each made by SdkHelpers.newLazyValue from a class-name constant in
 * OcclusionDiagnostics, created at class initialization and shared by all callers.
 */
package unnamed;

public abstract class PlatformViewLookup {
    public static final LazyValue flutterView = SdkHelpers.newLazyValue(OcclusionDiagnostics.FLUTTER_VIEW_CLASS);
    public static final LazyValue flutterSurfaceView = SdkHelpers.newLazyValue(OcclusionDiagnostics.FLUTTER_SURFACE_VIEW_CLASS);
    public static final LazyValue flutterTextureView = SdkHelpers.newLazyValue(OcclusionDiagnostics.FLUTTER_TEXTURE_VIEW_CLASS);
    public static final LazyValue flutterImageView = SdkHelpers.newLazyValue(OcclusionDiagnostics.FLUTTER_IMAGE_VIEW_CLASS);
}
