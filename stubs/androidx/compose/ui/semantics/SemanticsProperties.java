// Stand-in for Compose UI's androidx.compose.ui.semantics.SemanticsProperties: the keys of the
// properties read here.
package androidx.compose.ui.semantics;

import java.util.List;

public final class SemanticsProperties {
    public static final SemanticsProperties INSTANCE = new SemanticsProperties();

    private final SemanticsPropertyKey<Role> role = new SemanticsPropertyKey<>("Role");
    private final SemanticsPropertyKey<Object> editableText = new SemanticsPropertyKey<>("EditableText");
    private final SemanticsPropertyKey<List<Object>> text = new SemanticsPropertyKey<>("Text");

    private SemanticsProperties() {
    }

    public SemanticsPropertyKey<Role> getRole() {
        return role;
    }

    public SemanticsPropertyKey<Object> getEditableText() {
        return editableText;
    }

    public SemanticsPropertyKey<List<Object>> getText() {
        return text;
    }
}
