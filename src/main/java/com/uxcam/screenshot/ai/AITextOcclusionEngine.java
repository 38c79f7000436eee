package com.uxcam.screenshot.ai;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import unnamed.Callback2;
import unnamed.TextScript;

/**
 * Contract for an AI-powered text occlusion engine that detects the bounding
 * boxes of text within a bitmap.
 */
public interface AITextOcclusionEngine {

    /**
     * Initializes the text recognition engine.
     * <p>
     * Intended to be called before {@link #detectTextBoundingBoxes(Bitmap, TextScript, Callback2, Callback2)}.
     *
     * @param context The context used by the engine.
     */
    void initialize(Context context);

    /**
     * Detects the bounding boxes of text within a given bitmap.
     *
     * @param bitmap The bitmap to be analyzed for text.
     * @param language The script used for text recognition.
     * @param onSuccess A {@link Callback2} invoked with the detected bounding boxes.
     * @param onFailure A {@link Callback2} invoked if text detection fails.
     */

    void detectTextBoundingBoxes(@NonNull Bitmap bitmap, @NonNull TextScript language, @NonNull Callback2 onSuccess, @NonNull Callback2 onFailure);
}
