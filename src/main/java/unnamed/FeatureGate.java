package unnamed;

/** A WebView feature whose support is decided at run time. */
public interface FeatureGate {
    boolean isEnabled();

    boolean isDefault();
}
