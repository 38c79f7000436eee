package com.uxcam.screenshot.model;

import java.util.List;

import unnamed.TextScript;

/**
 * Occlusion rule that hides text detected by an AI text recognition engine.
 *
 * @property withoutGesture Whether the occlusion applies without a user interaction.
 * @property excludeMentionedScreens If true, the rule applies to all screens *except*
 *                                   the ones listed in the `screens` property.
 * @property screens A list of screen names used together with `excludeMentionedScreens`.
 * @property language The script used for text recognition.
 */
public final class UXCamAITextOcclusion implements UXCamOcclusion {
    private final boolean withoutGesture;
    /**
     * Stored and returned as passed, not copied, so later changes to the caller's list show
     * through getScreens.
     */
    private final List<String> toScreens;
    /**
     * True applies the rule to every screen except those in toScreens.
     */
    private final boolean excludeMentionedScreens;
    private final TextScript language;

    @Override
    public boolean isWithoutGesture() {
        return this.withoutGesture;
    }

    @Override
    public List<String> getScreens() {
        return this.toScreens;
    }

    @Override
    public boolean getExcludeMentionedScreens() {
        return this.excludeMentionedScreens;
    }

    public final TextScript getLanguage() {
        return this.language;
    }

    /**
     * Private, so instances come only from code inside this class.
     */
    private UXCamAITextOcclusion(boolean withoutGesture, List<String> toScreens, boolean excludeMentionedScreens, TextScript language) {
        this.withoutGesture = withoutGesture;
        this.toScreens = toScreens;
        this.excludeMentionedScreens = excludeMentionedScreens;
        this.language = language;
    }
}
