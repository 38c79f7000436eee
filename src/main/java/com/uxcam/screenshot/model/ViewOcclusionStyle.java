package com.uxcam.screenshot.model;

import unnamed.AppHelper;
import unnamed.ExtendedList;

/**
 * Enumeration defining the occlusion styles that can be applied to areas of
 * the screen.
 */
public enum ViewOcclusionStyle {

    /**
     * Default occlusion style
     */
    DEFAULT,

    /**
     * Overlay occlusion style
     */
    OVERLAY,

    /**
     * Blur occlusion style
     */
    BLUR;

    /**
     * Built once at class load; getEntries returns this same instance instead of copying values()
     * on each call.
     */
    private static final ExtendedList $ENTRIES = AppHelper.enumEntries(values());
    public static ExtendedList getEntries() {
        return $ENTRIES;
    }
}
