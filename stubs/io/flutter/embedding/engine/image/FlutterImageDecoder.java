// Stand-in for the Flutter engine's io.flutter.embedding.engine.image.FlutterImageDecoder: the listener
// told an image's size once its header is read.
package io.flutter.embedding.engine.image;

public final class FlutterImageDecoder {
    private FlutterImageDecoder() {
    }

    public interface HeaderListener {
        void onImageHeader(int width, int height);
    }
}
