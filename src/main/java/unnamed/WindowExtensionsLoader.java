package unnamed;

/** The class loader through which the androidx.window extension classes are looked up. */
public final class WindowExtensionsLoader {
    public final ClassLoader classLoader;

    public WindowExtensionsLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }
}
