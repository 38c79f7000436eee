package unnamed;

import java.util.Arrays;
import java.util.HashSet;

/** The feature names that the installed WebView reports as supported, read once. */
public final class DebugFlags {
    public static final HashSet overrides = new HashSet(Arrays.asList(WebViewProviderLoader.PROVIDER.getWebViewFeatures()));

    private DebugFlags() {
    }
}
