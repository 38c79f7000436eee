package unnamed;

import android.graphics.RectF;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Captured state of a recorded compose rect at a point in time.
 *
 * identifier     the key identifying the recorded view
 * windowRect     the bounds of the recorded view
 * parentX        x-offset of the parent
 * parentY        y-offset of the parent
 * isDialog       whether the recorded window is a dialog
 * viewRef        a weak reference to the live view, may be null
 * stretchWindows related windows of this snapshot
 */
public final class ComposeRectSnapshot {
    public final Object identifier;
    public final RectF windowRect;
    public final float parentX;
    public final float parentY;
    public final boolean isDialog;
    public final WeakReference viewRef;
    public final List stretchWindows;

    public ComposeRectSnapshot(Object identifier, RectF windowRect, float parentX, float parentY, boolean isDialog,
            WeakReference viewRef, List stretchWindows) {
        // Only identifier is checked. hashCode also calls windowRect and stretchWindows directly,
        // while viewRef alone may be null.
        Preconditions.checkParameterNotNull(identifier, "identifier");
        this.identifier = identifier;
        this.windowRect = windowRect;
        this.parentX = parentX;
        this.parentY = parentY;
        this.isDialog = isDialog;
        this.viewRef = viewRef;
        this.stretchWindows = stretchWindows;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ComposeRectSnapshot)) {
            return false;
        }
        ComposeRectSnapshot other = (ComposeRectSnapshot) o;
        // Fields are compared in the same order in which hashCode mixes them.
        if (!Preconditions.areEqual(identifier, other.identifier)) {
            return false;
        }
        if (!Preconditions.areEqual(windowRect, other.windowRect)) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        if (Float.compare(parentX, other.parentX) != 0) {
            return false;
        }
        if (Float.compare(parentY, other.parentY) != 0) {
            return false;
        }
        if (isDialog != other.isDialog) {
            return false;
        }
        // WeakReference does not override equals, so snapshots match only when they share the same
        // reference object, not merely the same referent.
        if (!Preconditions.areEqual(viewRef, other.viewRef)) {
            return false;
        }
        if (!Preconditions.areEqual(stretchWindows, other.stretchWindows)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in with multiplier 31, in declaration order.
        int result = identifier.hashCode() * 31;
        result = (windowRect.hashCode() + result) * 31;
        result = SdkHelpers.hashFloat(parentX, result);
        result = BooleanHash.hashBoolean(SdkHelpers.hashFloat(parentY, result), isDialog);
        WeakReference viewRef = this.viewRef;
        // A null viewRef contributes 0.
        result = (result + (viewRef == null ? 0 : viewRef.hashCode())) * 31;
        return stretchWindows.hashCode() + result;
    }

    @Override
    public final String toString() {
        // Produces text such as "ComposeRectSnapshot(identifier=a, windowRect=..., parentX=1.0,
        // ..., stretchWindows=[])".
        return StringFormatter.finish(new StringBuilder("ComposeRectSnapshot(identifier=").append(identifier)
                .append(", windowRect=").append(windowRect).append(", parentX=").append(parentX)
                .append(", parentY=").append(parentY).append(", isDialog=").append(isDialog)
                .append(", viewRef=").append(viewRef).append(", stretchWindows="), stretchWindows, ')');
    }
}
