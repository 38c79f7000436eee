// Stand-in for the Flutter engine's io.flutter.embedding.android.FlutterImageView: a plain view.
package io.flutter.embedding.android;

import android.content.Context;
import android.view.View;

public class FlutterImageView extends View {
    public FlutterImageView(Context context) {
        super(context);
    }
}
