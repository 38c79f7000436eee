package com.uxcam.screenaction.models;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A composable to hide in recordings: its key, the compose view that hosts it, its layout rect
 * (x, y, right, bottom) in the host, the host's offset on screen, and its layout coordinates
 * (null when it has none).
 */
public final class OccludeComposable {
    private final Object identifier;
    private final WeakReference<View> view;
    private final float x;
    private final float y;
    private final float right;
    private final float bottom;
    private final float parentX;
    private final float parentY;
    private final Object layoutCoordinates;

    public OccludeComposable(Object identifier, WeakReference<View> view, float x, float y, float right, float bottom,
            float parentX, float parentY, Object layoutCoordinates) {
        this.identifier = identifier;
        this.view = view;
        this.x = x;
        this.y = y;
        this.right = right;
        this.bottom = bottom;
        this.parentX = parentX;
        this.parentY = parentY;
        this.layoutCoordinates = layoutCoordinates;
    }

    public Object getIdentifier() {
        return identifier;
    }

    public WeakReference<View> getView() {
        return view;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    public float getParentX() {
        return parentX;
    }

    public float getParentY() {
        return parentY;
    }

    public Object getLayoutCoordinates() {
        return layoutCoordinates;
    }
}
