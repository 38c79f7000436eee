package unnamed;

/**
 * A WebView feature that only the installed WebView can give: no Android release has it built in,
 * so it is on only when the WebView lists it (DebugGatedFeature.isEnabled).
 */
public final class WebViewOnlyFeature extends DebugGatedFeature {
    public WebViewOnlyFeature(String name, String key) {
        super(name, key);
    }

    @Override
    public final boolean isDefault() {
        return false;
    }
}
