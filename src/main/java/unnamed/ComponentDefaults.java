package unnamed;

/**
 * The vendor API level of the device's window extensions, read once (as androidx.window's safe
 * vendor level does): 0 when the device has no window extensions.
 */
public final class ComponentDefaults {
    public static final int value = vendorApiLevel();

    private ComponentDefaults() {
    }

    private static int vendorApiLevel() {
        try {
            Class provider = Class.forName("androidx.window.extensions.WindowExtensionsProvider");
            Object extensions = provider.getMethod("getWindowExtensions").invoke(null);
            return (Integer) extensions.getClass().getMethod("getVendorApiLevel").invoke(extensions);
        } catch (Throwable t) {
            return 0;
        }
    }
}
