// Stand-in for the device window extensions' androidx.window.extensions.layout.DisplayFeature: a
// physical feature of the display (a fold or hinge) and where it lies.
package androidx.window.extensions.layout;

import android.graphics.Rect;

public interface DisplayFeature {
    Rect getBounds();
}
