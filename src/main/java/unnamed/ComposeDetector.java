package unnamed;

/**
 * Whether Jetpack Compose is on the class path, looked up once. Screen action tracking creates its
 * Compose providers only when it is.
 */
public final class ComposeDetector {
    public static final boolean isAvailable = detect();

    private ComposeDetector() {
    }

    private static boolean detect() {
        try {
            Class.forName("androidx.compose.ui.platform.ComposeView", false, ComposeDetector.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
