// Stand-in for Compose UI's androidx.compose.ui.semantics.SemanticsConfigurationKt: the getOrNull
// extension, as Java sees it.
package androidx.compose.ui.semantics;

public final class SemanticsConfigurationKt {
    private SemanticsConfigurationKt() {
    }

    public static <T> T getOrNull(SemanticsConfiguration config, SemanticsPropertyKey<T> key) {
        return config.getOrNull(key);
    }
}
