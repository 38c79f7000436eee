package com.uxcam.screenshot.model;

import java.util.List;

import unnamed.BlurConfigBuilder;

/**
 * Occlusion rule that blurs the screen with the given radius (in dp).
 */
public final class UXCamBlur implements UXCamOcclusion {
    private final int blurRadius;
    private final boolean withoutGesture;
    private final List<String> screens;
    private final boolean excludeMentionedScreens;

    public UXCamBlur(BlurConfigBuilder builder, Object marker) {
        this.blurRadius = builder.blurRadius;
        this.withoutGesture = builder.softwareBlur;
        this.screens = builder.screens;
        this.excludeMentionedScreens = builder.standByStreaming;
    }

    public int getBlurRadius() {
        return this.blurRadius;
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
