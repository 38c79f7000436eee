package com.uxcam.screenaction.models;

import android.graphics.Rect;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import java.lang.ref.WeakReference;

/**
 * A view hit by a touch: the view (weakly held), its bounds, its depth in the hit list, its event
 * type and a name describing it.
 */
public final class UXCamView {
    private final WeakReference<View> view;
    private final Rect rect;
    private int position;
    private int eventType;
    private String viewName;

    public UXCamView(View view, Rect rect) {
        this.view = new WeakReference<>(view);
        this.rect = rect;
    }

    public WeakReference<View> getView() {
        return view;
    }

    public Rect getRect() {
        return rect;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    /** True when the view reacts to touches (clickable or long-clickable). */
    public boolean isResponsive() {
        View v = view.get();
        return v != null && (v.isClickable() || v.isLongClickable());
    }

    /** True when the view can scroll in some direction. */
    public boolean isScrollable() {
        View v = view.get();
        if (v == null) {
            return false;
        }
        return v instanceof ScrollView || v instanceof HorizontalScrollView || v instanceof AbsListView
                || v.canScrollVertically(1) || v.canScrollVertically(-1)
                || v.canScrollHorizontally(1) || v.canScrollHorizontally(-1);
    }
}
