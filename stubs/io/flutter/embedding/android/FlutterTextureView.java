// Stand-in for the Flutter engine's io.flutter.embedding.android.FlutterTextureView: a plain texture view.
package io.flutter.embedding.android;

import android.content.Context;
import android.view.TextureView;

public class FlutterTextureView extends TextureView {
    public FlutterTextureView(Context context) {
        super(context);
    }
}
