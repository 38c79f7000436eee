/*
 * Helpers that give a view's bounding rect in screen coordinates and a detached copy of window
 * layout params.
 */
package com.uxcam.screenaction.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import unnamed.Preconditions;

public final class WindowRootsSourceKt {

    public static final Rect rectOnScreen(@NonNull View view) {
        Preconditions.checkNotNull(view, "<this>");
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        // Example: a view at screen position (10, 20) sized 100x50 gives Rect(10, 20, 110, 70).
        return new Rect(pos[0], pos[1], pos[0] + view.getWidth(), pos[1] + view.getHeight());
    }

    static final WindowManager.LayoutParams copy(WindowManager.LayoutParams src) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // copyFrom fills the fresh params from src, so edits to either side do not affect the
        // other.
        lp.copyFrom(src);
        return lp;
    }
}
