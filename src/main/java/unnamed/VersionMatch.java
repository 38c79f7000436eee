package unnamed;

/** How a frame token stands against the WebView's known script versions: the current one, a retired one, or one not seen yet. */
public enum VersionMatch {
    SAME,
    RETIRED,
    NEW
}
