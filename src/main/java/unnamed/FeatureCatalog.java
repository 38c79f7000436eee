package unnamed;

/** The WebView features this code knows; each registers itself with DebugGatedFeature.instances when created. */
public final class FeatureCatalog {
    public static final AlgorithmicDarkeningFeature FIRST_FEATURE = new AlgorithmicDarkeningFeature();
    public static final WebViewOnlyFeature DOCUMENT_START_SCRIPT = new WebViewOnlyFeature("DOCUMENT_START_SCRIPT", "DOCUMENT_START_SCRIPT:1");

    private FeatureCatalog() {
    }
}
