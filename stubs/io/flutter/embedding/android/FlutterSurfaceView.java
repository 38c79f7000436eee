// Stand-in for the Flutter engine's io.flutter.embedding.android.FlutterSurfaceView: a plain surface
// view with no renderer attached.
package io.flutter.embedding.android;

import android.content.Context;
import android.view.SurfaceView;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

public class FlutterSurfaceView extends SurfaceView {
    public FlutterSurfaceView(Context context) {
        super(context);
    }

    public FlutterRenderer getAttachedRenderer() {
        return null;
    }
}
