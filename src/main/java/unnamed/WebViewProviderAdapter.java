package unnamed;

/** Access to the installed WebView's support-library glue. */
public interface WebViewProviderAdapter {
    /** The names of the features that the installed WebView supports. */
    String[] m();
}
