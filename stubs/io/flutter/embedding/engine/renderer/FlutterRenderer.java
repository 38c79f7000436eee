// Stand-in for the Flutter engine's io.flutter.embedding.engine.renderer.FlutterRenderer: the engine
// stand-in draws nothing, so no Flutter UI is shown and there is no frame to read.
package io.flutter.embedding.engine.renderer;

import android.graphics.Bitmap;

public class FlutterRenderer {
    public boolean isDisplayingFlutterUi() {
        return false;
    }

    public Bitmap getBitmap() {
        return null;
    }
}
