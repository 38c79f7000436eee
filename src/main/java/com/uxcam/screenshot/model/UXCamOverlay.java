package com.uxcam.screenshot.model;

import java.util.List;

import unnamed.OverlayBuilder;

/**
 * Occlusion rule that covers the screen with one color.
 */
public final class UXCamOverlay implements UXCamOcclusion {
    private final int color;
    private final boolean withoutGesture;
    private final List<String> screens;
    private final boolean excludeMentionedScreens;

    public UXCamOverlay(OverlayBuilder builder) {
        this.color = builder.color;
        this.withoutGesture = builder.softwareBlur;
        this.screens = builder.occludeOnScreens;
        this.excludeMentionedScreens = builder.standByStreaming;
    }

    public int getColor() {
        return this.color;
    }

    @Override
    public boolean isWithoutGesture() {
        return this.withoutGesture;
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
