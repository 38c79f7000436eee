// Stand-in for Compose UI's androidx.compose.ui.semantics.SemanticsActions: the keys of the actions
// read here; a node that has one holds its action under the key.
package androidx.compose.ui.semantics;

public final class SemanticsActions {
    public static final SemanticsActions INSTANCE = new SemanticsActions();

    private final SemanticsPropertyKey<Object> onClick = new SemanticsPropertyKey<>("OnClick");
    private final SemanticsPropertyKey<Object> setText = new SemanticsPropertyKey<>("SetText");
    private final SemanticsPropertyKey<Object> setProgress = new SemanticsPropertyKey<>("SetProgress");

    private SemanticsActions() {
    }

    public SemanticsPropertyKey<Object> getOnClick() {
        return onClick;
    }

    public SemanticsPropertyKey<Object> getSetText() {
        return setText;
    }

    public SemanticsPropertyKey<Object> getSetProgress() {
        return setProgress;
    }
}
