/*
 * An AITextOcclusionEngine that finds no text: it is used through the shared INSTANCE, needs no
 * setup, and answers every detection request at once with an empty list.
 */
package unnamed;

import kotlin.collections.EmptyList;
import android.content.Context;
import android.graphics.Bitmap;

import com.uxcam.screenshot.ai.AITextOcclusionEngine;

public final class NoOpTextOcclusionEngine implements AITextOcclusionEngine {
    public static final NoOpTextOcclusionEngine INSTANCE = new NoOpTextOcclusionEngine();

    @Override
    public void initialize(Context context) {}

    @Override
    public void detectTextBoundingBoxes(
            Bitmap bitmap,
            TextScript language,
            Callback2 onSuccess,
            Callback2 onFailure) {
        // All four arguments are still checked before answering, and onFailure is never invoked.
        Preconditions.checkNotNull(bitmap, "bitmap");
        Preconditions.checkNotNull(language, "language");
        Preconditions.checkNotNull(onSuccess, "onSuccess");
        Preconditions.checkNotNull(onFailure, "onFailure");
        onSuccess.invoke((Object) EmptyList.INSTANCE);
    }
}
