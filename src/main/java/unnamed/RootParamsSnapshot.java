/*
 * Immutable record of a root object, its window LayoutParams and optional surface insets, compared
 * and hashed field by field.
 */
package unnamed;

import android.graphics.Rect;
import android.view.WindowManager;

public final class RootParamsSnapshot {
    /**
     * Typed as Object, so equality relies on the root's own equals.
     */
    public final Object root;
    public final WindowManager.LayoutParams layoutParams;
    /**
     * May be null, and hashCode maps null to 0; root and layoutParams, by contrast, are
     * dereferenced and must be non-null.
     */
    public final Rect surfaceInsets;

    public RootParamsSnapshot(
            Object root,
            WindowManager.LayoutParams layoutParams,
            Rect surfaceInsets) {
        this.root = root;
        this.layoutParams = layoutParams;
        this.surfaceInsets = surfaceInsets;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RootParamsSnapshot)) return false;
        RootParamsSnapshot snapshot = (RootParamsSnapshot) other;
        if (!Preconditions.areEqual(this.root, snapshot.root)) return false;
        if (!Preconditions.areEqual(this.layoutParams, snapshot.layoutParams)) return false;
        if (!Preconditions.areEqual(this.surfaceInsets, snapshot.surfaceInsets)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the 31-multiplier combine: with field hashes r, p and s, the result is (r*31 +
        // p)*31 + s, wrapping on int overflow.
        int result = this.root.hashCode();
        result = result * 31 + this.layoutParams.hashCode();
        return result * 31 + (this.surfaceInsets == null ? 0 : this.surfaceInsets.hashCode());
    }

    @Override
    public String toString() {
        return "RootParamsSnapshot(root=" + this.root
                + ", layoutParams=" + this.layoutParams
                + ", surfaceInsets=" + this.surfaceInsets + ')';
    }
}
