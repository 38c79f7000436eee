/*
 * Value object for frame pipeline settings in which only the maximum age, width, height and frame
 * rate vary. Queue size, timing budgets, scale, buffer format and flags are fixed constants that
 * appear in hashCode and toString but are not stored as fields.
 */
package unnamed;

import android.graphics.Bitmap;

public final class FramePipelineConfig {
    public final long maxAgeMs;
    public final int width;
    public final int height;
    public final int frameRate;

    public FramePipelineConfig(long j, int i, int i2, int i3) {
        // Only the constant RGB_565 format is checked; no format is stored per instance.
        Preconditions.checkNotNullParameter(Bitmap.Config.RGB_565, "bufferFormat");
        this.maxAgeMs = j;
        this.width = i;
        this.height = i2;
        this.frameRate = i3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof FramePipelineConfig) {
                FramePipelineConfig framePipelineConfig = (FramePipelineConfig) obj;
                // Only the four fields are compared, which agrees with hashCode because every
                // other component it mixes in is the same constant for all instances.
                if (this.maxAgeMs == framePipelineConfig.maxAgeMs && this.width == framePipelineConfig.width && this.height == framePipelineConfig.height && this.frameRate == framePipelineConfig.frameRate) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Builds the hash in the order toString lists the settings, starting from the queue size 3
        // and folding in maxAgeMs, the 40 ms wait budget and the 75 percent scale.
        int base = FileUtils.mixInt(75, Preconditions.mixLongHash(Preconditions.mixLongHash(Integer.hashCode(3) * 31, this.maxAgeMs), 40L));
        int withFormat = (Bitmap.Config.RGB_565.hashCode() + base) * 31;
        int withSize = FileUtils.mixInt(this.height, FileUtils.mixInt(this.width, withFormat));
        // The two true flags and the 1000 and 500 timeouts are mixed in last, matching the tail of
        // toString.
        int withFlags = Preconditions.mixLongHash(ViewUtils2.combineHash(ViewUtils2.combineHash(FileUtils.mixInt(this.frameRate, withSize), true), true), 1000L);
        return Long.hashCode(500L) + withFlags;
    }

    @Override
    public final String toString() {
        return StringFormatter.appendInt(new StringBuilder("FramePipelineConfig(maxQueueSize=3, maxAgeMs=").append(this.maxAgeMs)
                .append(", contextWaitBudgetMs=40, bufferScalePercent=75, bufferFormat=").append(Bitmap.Config.RGB_565)
                .append(", width=").append(this.width).append(", height=").append(this.height).append(", frameRate="), this.frameRate,
                ", enableInPlaceOcclusion=true, enableBlackFramesOnPause=true, shutdownDrainTimeoutMs=1000, shutdownCaptureTimeoutMs=500)");
    }
}
