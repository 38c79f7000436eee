package unnamed;

import androidx.window.extensions.layout.WindowLayoutComponent;

/**
 * Gives the device's window layout component through the window extensions provider, once the
 * provider checks out (MultiCaseFunction kind 5); null when the device has no usable window
 * extensions.
 */
public final class LayoutComponentProvider {
    public final ClassLoader classLoader;
    public final WindowExtensionsLoader loader;

    public LayoutComponentProvider(ClassLoader classLoader, WindowExtensionsLoader loader) {
        this.classLoader = classLoader;
        this.loader = loader;
    }

    public WindowLayoutComponent getComponent() {
        try {
            if (!Boolean.TRUE.equals(new MultiCaseFunction(this.loader, 5).invoke())) {
                return null;
            }
            Class provider = this.classLoader.loadClass("androidx.window.extensions.WindowExtensionsProvider");
            Object extensions = provider.getMethod("getWindowExtensions").invoke(null);
            return (WindowLayoutComponent) extensions.getClass().getMethod("getWindowLayoutComponent").invoke(extensions);
        } catch (Throwable e) {
            return null;
        }
    }
}
