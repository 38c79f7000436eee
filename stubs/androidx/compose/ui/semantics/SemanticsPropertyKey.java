// Stand-in for Compose UI's androidx.compose.ui.semantics.SemanticsPropertyKey (androidx.compose.ui
// does not resolve beside the lifecycle version the other AndroidX parts need): a named key of a
// node's semantics.
package androidx.compose.ui.semantics;

public final class SemanticsPropertyKey<T> {
    private final String name;

    public SemanticsPropertyKey(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "AccessibilityKey: " + name;
    }
}
