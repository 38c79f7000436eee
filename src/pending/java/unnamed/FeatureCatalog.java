package unnamed;

/** The WebView features this code knows; each registers itself with DebugGatedFeature.instances when created. */
public final class FeatureCatalog {
    public static final AlgorithmicDarkeningFeature FIRST_FEATURE = new AlgorithmicDarkeningFeature();

    private FeatureCatalog() {
    }
}
