package com.uxcam.screenshot.model;

import java.util.List;

/**
 * An occlusion rule: how a screen is hidden in the recording and on which screens.
 */
public interface UXCamOcclusion {

    /**
     * Whether the occlusion also hides the gestures made on the occluded screens.
     */
    boolean isWithoutGesture();

    /**
     * The screen names the rule names; null or empty means every screen.
     */
    List<String> getScreens();

    /**
     * True applies the rule to every screen except those in getScreens.
     */
    boolean getExcludeMentionedScreens();
}
