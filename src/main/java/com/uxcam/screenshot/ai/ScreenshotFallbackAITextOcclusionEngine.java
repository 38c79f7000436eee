/*
 * Text-occlusion engine that, on initialization, warns that the AI text-occlusion dependency is
 * absent. It reports no text boxes for any bitmap, so no AI-detected text gets hidden.
 */
package com.uxcam.screenshot.ai;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import unnamed.Callback2;
import kotlin.collections.EmptyList;
import unnamed.Preconditions;
import unnamed.TextScript;

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public class ScreenshotFallbackAITextOcclusionEngine implements AITextOcclusionEngine {

    @Override
    public void initialize(Context context) {
        // The warning is logged on every initialize call.
        Log.w(
                "UXCam: Occlusion", "AI Text Occlusion is enabled but 'uxcam-ai-text-occlusion' dependency is missing.\n"
                        + "Add this dependency to your build.gradle file:\n"
                        + "implementation \"com.uxcam:uxcam-ai-text-occlusion-debug:3.11.3\" "
        );
    }

    @Override
    public void detectTextBoundingBoxes(@NonNull Bitmap bitmap, @NonNull TextScript language, @NonNull Callback2 onSuccess, @NonNull Callback2 onFailure) {
        Preconditions.checkNotNull(bitmap, "bitmap");
        Preconditions.checkNotNull(language, "language");
        Preconditions.checkNotNull(onSuccess, "onSuccess");
        Preconditions.checkNotNull(onFailure, "onFailure");

        // Success is reported with an empty list rather than calling onFailure, so callers go on
        // as if no text was found; the bitmap is never read.
        onSuccess.invoke(EmptyList.INSTANCE);
    }
}
