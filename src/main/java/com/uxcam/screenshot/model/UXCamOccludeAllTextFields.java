package com.uxcam.screenshot.model;

import java.util.List;

import unnamed.AllTextFieldsOptions;

/**
 * Occlusion rule that hides every text field.
 */
public final class UXCamOccludeAllTextFields implements UXCamOcclusion {
    private final List<String> screens;
    private final boolean excludeMentionedScreens;

    public UXCamOccludeAllTextFields(AllTextFieldsOptions options) {
        this.screens = options.screens;
        this.excludeMentionedScreens = options.excludeMentionedScreens;
    }

    @Override
    public boolean isWithoutGesture() {
        return false;
    }

    @Override
    public List<String> getScreens() {
        return this.screens;
    }

    @Override
    public boolean getExcludeMentionedScreens() {
        return this.excludeMentionedScreens;
    }
}
