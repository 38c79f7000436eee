/*
 * A value record of a view, its window frame rectangle and its window layout parameters, with
 * equality, hashing and text built from all three. The frame and the parameters are checked for
 * null at construction; the view is not.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

public final class ViewRootData {
    public final View view;
    public final Rect winFrame;
    public final WindowManager.LayoutParams layoutParams;
    
    public final View getView() {
        return this.view;
    }

    public ViewRootData(View view, Rect winFrame, WindowManager.LayoutParams layoutParams) {
        Preconditions.checkNotNullParameter(winFrame, "winFrame");
        Preconditions.checkNotNullParameter(layoutParams, "layoutParams");

        this.view = view;
        this.winFrame = winFrame;
        this.layoutParams = layoutParams;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof ViewRootData)) {
            return false;
        }

        ViewRootData that = (ViewRootData)other;
        // Fields are compared in the order view, frame, parameters, and the first mismatch returns
        // false.
        if (!Preconditions.areEqual(this.view, that.view)) {
            return false;
        }

        if (!Preconditions.areEqual(this.winFrame, that.winFrame)) {
            return false;
        }

        if (!Preconditions.areEqual(this.layoutParams, that.layoutParams)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the three hashes with a multiplier of 31, so hashes 1, 2 and 3 give
        // (1*31+2)*31+3 = 1026. A null view throws NullPointerException here.
        int result = this.view.hashCode();
        result = result * 31 + this.winFrame.hashCode();
        return result * 31 + this.layoutParams.hashCode();
    }

    @Override
    public final String toString() {
        return "ViewRootData(view="
                + this.view
                + ", winFrame="
                + this.winFrame
                + ", layoutParams="
                + this.layoutParams
                + ")";
    }
}
