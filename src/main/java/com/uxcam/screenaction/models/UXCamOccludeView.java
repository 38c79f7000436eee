package com.uxcam.screenaction.models;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A view to hide in recordings: manual when the app marked it, with the activity it belongs to and
 * whether gestures on it are left untracked.
 */
public final class UXCamOccludeView {
    public final boolean manual;
    private WeakReference<View> view;
    private boolean stopTrackingGestures;
    private String activityName;

    public UXCamOccludeView(boolean manual) {
        this.manual = manual;
    }

    public WeakReference<View> getView() {
        return view;
    }

    public void setView(WeakReference<View> view) {
        this.view = view;
    }

    public boolean getStopTrackingGestures() {
        return stopTrackingGestures;
    }

    public void setStopTrackingGestures(boolean stopTrackingGestures) {
        this.stopTrackingGestures = stopTrackingGestures;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
