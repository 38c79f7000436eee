package com.uxcam.datamodel;

import com.uxcam.screenshot.model.UXCamOcclusion;
import com.uxcam.screenshot.model.ViewOcclusionStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK start configuration: the app key and the recording options. apply() merges another
 * configuration into this one: its set values replace these, its occlusions are added.
 */
public final class UXConfig {
    public enum MultiSessionRecordStatus {
        ENABLED,
        DISABLED
    }

    private String appKey;
    private String environment;
    private Boolean verboseLogEnabled;
    private Boolean verboseDebugModeEnabled;
    private Boolean experimentalForceQuitVideoRecoveryEnabled;
    private Boolean automaticScreenNameTaggingEnabled;
    private Boolean crashHandlingEnabled;
    private Boolean honorFlagSecure;
    private Boolean improvedScreenCaptureEnabled;
    private Boolean frameSyncOcclusionEnabled;
    private Boolean improvedWebViewCaptureEnabled;
    private MultiSessionRecordStatus multiSessionRecordStatus;
    private ViewOcclusionStyle sensitiveViewOcclusionStyle;
    private Integer sensitiveViewBlurRadius;
    private final List<UXCamOcclusion> occlusions = new ArrayList<>();

    private UXConfig(Builder builder) {
        this.appKey = builder.appKey;
    }

    public static final class Builder {
        private final String appKey;

        public Builder(String appKey) {
            this.appKey = appKey;
        }

        public UXConfig build() {
            return new UXConfig(this);
        }
    }

    public void apply(UXConfig other) {
        if (other == null || other == this) {
            return;
        }
        if (other.appKey != null && !other.appKey.isEmpty()) {
            appKey = other.appKey;
        }
        if (other.environment != null) {
            environment = other.environment;
        }
        if (other.verboseLogEnabled != null) {
            verboseLogEnabled = other.verboseLogEnabled;
        }
        if (other.verboseDebugModeEnabled != null) {
            verboseDebugModeEnabled = other.verboseDebugModeEnabled;
        }
        if (other.experimentalForceQuitVideoRecoveryEnabled != null) {
            experimentalForceQuitVideoRecoveryEnabled = other.experimentalForceQuitVideoRecoveryEnabled;
        }
        if (other.automaticScreenNameTaggingEnabled != null) {
            automaticScreenNameTaggingEnabled = other.automaticScreenNameTaggingEnabled;
        }
        if (other.crashHandlingEnabled != null) {
            crashHandlingEnabled = other.crashHandlingEnabled;
        }
        if (other.honorFlagSecure != null) {
            honorFlagSecure = other.honorFlagSecure;
        }
        if (other.improvedScreenCaptureEnabled != null) {
            improvedScreenCaptureEnabled = other.improvedScreenCaptureEnabled;
        }
        if (other.frameSyncOcclusionEnabled != null) {
            frameSyncOcclusionEnabled = other.frameSyncOcclusionEnabled;
        }
        if (other.improvedWebViewCaptureEnabled != null) {
            improvedWebViewCaptureEnabled = other.improvedWebViewCaptureEnabled;
        }
        if (other.multiSessionRecordStatus != null) {
            multiSessionRecordStatus = other.multiSessionRecordStatus;
        }
        if (other.sensitiveViewOcclusionStyle != null) {
            sensitiveViewOcclusionStyle = other.sensitiveViewOcclusionStyle;
        }
        if (other.sensitiveViewBlurRadius != null) {
            sensitiveViewBlurRadius = other.sensitiveViewBlurRadius;
        }
        for (UXCamOcclusion occlusion : other.occlusions) {
            if (!occlusions.contains(occlusion)) {
                occlusions.add(occlusion);
            }
        }
    }

    public String getAppKey() {
        return appKey;
    }

    public String getEnvironment() {
        return environment;
    }

    public List<UXCamOcclusion> getOcclusions() {
        return occlusions;
    }

    public boolean isVerboseLogEnabled() {
        return Boolean.TRUE.equals(verboseLogEnabled);
    }

    public boolean isVerboseDebugModeEnabled() {
        return Boolean.TRUE.equals(verboseDebugModeEnabled);
    }

    public boolean isExperimentalForceQuitVideoRecoveryEnabled() {
        return Boolean.TRUE.equals(experimentalForceQuitVideoRecoveryEnabled);
    }

    public boolean isAutomaticScreenNameTaggingEnabled() {
        return automaticScreenNameTaggingEnabled == null || automaticScreenNameTaggingEnabled;
    }

    public boolean isCrashHandlingEnabled() {
        return crashHandlingEnabled == null || crashHandlingEnabled;
    }

    public boolean honorFlagSecure() {
        return Boolean.TRUE.equals(honorFlagSecure);
    }

    public boolean isImprovedScreenCaptureEnabled() {
        return Boolean.TRUE.equals(improvedScreenCaptureEnabled);
    }

    public boolean isFrameSyncOcclusionEnabled() {
        return Boolean.TRUE.equals(frameSyncOcclusionEnabled);
    }

    public boolean isImprovedWebViewCaptureEnabled() {
        return Boolean.TRUE.equals(improvedWebViewCaptureEnabled);
    }

    public MultiSessionRecordStatus getMultiSessionRecordStatus() {
        return multiSessionRecordStatus == null ? MultiSessionRecordStatus.ENABLED : multiSessionRecordStatus;
    }

    public ViewOcclusionStyle getSensitiveViewOcclusionStyle() {
        return sensitiveViewOcclusionStyle;
    }

    public int getSensitiveViewBlurRadius() {
        return sensitiveViewBlurRadius == null ? 10 : sensitiveViewBlurRadius;
    }
}
